// Stand-in for the Facebook SDK (sign-in service, not rebuilt): the local login answers at once,
// so no activity result ever belongs to it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    FacebookCallback callback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
