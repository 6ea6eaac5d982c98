package com.misatia.prettydaily.view;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;

import de.greenrobot.event.EventBus;

/**
 * The answer to a follow from the button. Following (or already following, 41) shows the followed
 * state and posts code 3; any other failure puts the state back and posts code 2. UnfollowCallback
 * is the same answer to an unfollow.
 */
class FollowCallback extends ResponseCallback {
	final FollowButton button;
	final String authorId;
	private final boolean following;

	FollowCallback(FollowButton button, String authorId) {
		this(button, authorId, true);
	}

	FollowCallback(FollowButton button, String authorId, boolean following) {
		this.button = button;
		this.authorId = authorId;
		this.following = following;
	}

	@Override
	public void onSuccess(Object data) {
		button.author.setFollowing(following);
		button.setState(following ? 1 : 2);
		EventBus.getDefault().post(new MenuItem2(authorId, following ? 3 : 4));
	}

	@Override
	public void onFailure(int code, String message) {
		if (code == (following ? 41 : 42)) {
			onSuccess(null);
			return;
		}
		PrettyDailyApp.showToast(message);
		button.author.updateFollowBtnState();
		button.setState(button.author.getFollowBtnState());
		EventBus.getDefault().post(new MenuItem2(authorId, 2));
	}
}
