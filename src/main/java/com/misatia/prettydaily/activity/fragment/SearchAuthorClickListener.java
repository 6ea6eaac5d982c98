/*
 * Handles the footer button of the author list. A user who is not logged in gets a login dialog,
 * and a logged-in user is sent to SearchCustomAuthorActivity.
 */
package com.misatia.prettydaily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.misatia.prettydaily.activity.SearchCustomAuthorActivity;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.view.LoginDialog;

class SearchAuthorClickListener implements View.OnClickListener {
	final SearchAuthorFragment fragment;

    SearchAuthorClickListener(SearchAuthorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        // Returning after the dialog means the activity opens only for a logged-in user. After
        // logging in, the button must be tapped again.
        if(PrettyDailyApp.isLoggedIn()==false){
            LoginDialog.create(fragment.getActivity()).show();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SearchCustomAuthorActivity.class);
        fragment.startActivity(intent);
        return;
    }
}
