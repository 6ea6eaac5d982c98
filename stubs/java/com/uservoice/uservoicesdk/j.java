// Stand-in for the UserVoice SDK (help portal, not served), under the name the app calls: a(...)
// opens the portal of the configured site with the configured fields as its query.
package com.uservoice.uservoicesdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class j {
    public static void a(Activity activity) {
        Uri.Builder uri = Uri.parse("https://" + UserVoice.config.site + "/").buildUpon();
        for (Map.Entry<String, String> field : UserVoice.config.fields.entrySet()) {
            uri.appendQueryParameter(field.getKey(), field.getValue());
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }
}
