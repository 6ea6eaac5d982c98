package com.misatia.prettydaily.view;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;

import de.greenrobot.event.EventBus;

/**
 * The answer to an unfollow from the button. Unfollowing (or not following anyway, 42) shows the
 * unfollowed state and posts code 4; any other failure puts the state back and posts code 2.
 */
class UnfollowCallback extends ResponseCallback {
	final FollowButton button;
	final String authorId;

	UnfollowCallback(FollowButton button, String authorId) {
		this.button = button;
		this.authorId = authorId;
	}

	@Override
	public void onSuccess(Object data) {
		button.author.setFollowing(false);
		button.setState(2);
		EventBus.getDefault().post(new MenuItem2(authorId, 4));
	}

	@Override
	public void onFailure(int code, String message) {
		if (code == 42) {
			onSuccess(null);
			return;
		}
		PrettyDailyApp.showToast(message);
		button.author.updateFollowBtnState();
		button.setState(button.author.getFollowBtnState());
		EventBus.getDefault().post(new MenuItem2(authorId, 2));
	}
}
