// Stand-in for the UserVoice SDK (help portal, not served).
package com.uservoice.uservoicesdk;

import android.content.Context;

public class UserVoice {
    static Config config;

    public static void init(Config config, Context context) {
        UserVoice.config = config;
    }
}
