package com.misatia.prettydaily.view;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;
import com.misatia.prettydaily.model.Author;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The answer to following an author known only by its homepage: the author takes the id the
 * server gave it, and code 5 tells the lists (homepage, new id).
 */
class FollowByIdCallback extends ResponseCallback {
	final FollowButton button;
	final Author author;

	FollowByIdCallback(FollowButton button, Author author) {
		this.button = button;
		this.author = author;
	}

	@Override
	public void onSuccess(Object data) {
		String authorId = ((HashMap<String, String>) data).get("author_id");
		author.setAuthorId(authorId);
		author.setFollowing(true);
		button.setState(1);
		EventBus.getDefault().post(new MenuItem2(author.getHomepage(), authorId, 5));
	}

	@Override
	public void onFailure(int code, String message) {
		PrettyDailyApp.showToast(message);
		author.updateFollowBtnState();
		button.setState(author.getFollowBtnState());
		EventBus.getDefault().post(new MenuItem2(author.getAuthorId(), 2));
	}
}
