package com.misatia.prettydaily.view;

/**
 * The answer to an unfollow from the button. Unfollowing (or not following anyway, 42) shows the
 * unfollowed state and posts code 4; any other failure puts the state back and posts code 2.
 */
class UnfollowCallback extends FollowCallback {
	UnfollowCallback(FollowButton button, String authorId) {
		super(button, authorId, false);
	}
}
