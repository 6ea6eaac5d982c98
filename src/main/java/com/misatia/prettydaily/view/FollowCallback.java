package com.misatia.prettydaily.view;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;

import de.greenrobot.event.EventBus;

/**
 * The answer to a follow from the button. Following (or already following, 41) shows the followed
 * state and posts code 3; any other failure puts the state back and posts code 2.
 */
class FollowCallback extends ResponseCallback {
	final FollowButton button;
	final String authorId;

	FollowCallback(FollowButton button, String authorId) {
		this.button = button;
		this.authorId = authorId;
	}

	@Override
	public void onSuccess(Object data) {
		button.author.setFollowing(true);
		button.setState(1);
		EventBus.getDefault().post(new MenuItem2(authorId, 3));
	}

	@Override
	public void onFailure(int code, String message) {
		if (code == 41) {
			onSuccess(null);
			return;
		}
		PrettyDailyApp.showToast(message);
		button.author.updateFollowBtnState();
		button.setState(button.author.getFollowBtnState());
		EventBus.getDefault().post(new MenuItem2(authorId, 2));
	}
}
