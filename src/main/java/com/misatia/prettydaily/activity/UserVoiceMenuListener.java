/*
 * Menu action shaped as a PhotoFilter. It moves the left menu's checked row back to row 0, passes
 * the activity to com.uservoice.uservoicesdk.j.a, and returns false.
 */
package com.misatia.prettydaily.activity;

import com.misatia.prettydaily.model.PhotoFilter;
import com.misatia.prettydaily.model.PhotoItem;

class UserVoiceMenuListener implements PhotoFilter {

    final ContentActivity activity;

    UserVoiceMenuListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public boolean accept(PhotoItem item) {
        activity.leftMenuList.setItemChecked(0, true);
        com.uservoice.uservoicesdk.j.a(activity);
        return false;
    }
}
