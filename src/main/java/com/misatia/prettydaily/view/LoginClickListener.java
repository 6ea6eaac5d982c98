package com.misatia.prettydaily.view;

import android.view.View;

import com.misatia.prettydaily.activity.ActivityLauncher;
import com.misatia.prettydaily.c.SortOrder;

import de.greenrobot.event.EventBus;

/**
 * The Facebook login button: while no login is under way, it starts one (state 2, connecting).
 */
class LoginClickListener implements View.OnClickListener {
	final FacebookStatusView view;

	LoginClickListener(FacebookStatusView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.loading) return;
		EventBus.getDefault().post(new SortOrder(2));
		ActivityLauncher.openFacebookLogin(view.getContext(), "left_menu");
	}
}
