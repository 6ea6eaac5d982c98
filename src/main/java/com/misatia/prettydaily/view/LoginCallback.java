package com.misatia.prettydaily.view;

import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.SortOrder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The server's answer to a login from the status view: the session is kept and the login state
 * posted (4 logged in, 3 failed).
 */
class LoginCallback extends ResponseCallback {
	final FacebookStatusView view;

	LoginCallback(FacebookStatusView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(Object data) {
		HashMap<String, String> session = (HashMap<String, String>) data;
		PrettyDailyApp.saveUserSession(session.get("user_id"), PrettyDailyApp.getFullname(),
				session.get("fbuid"), session.get("token"));
		EventBus.getDefault().post(new SortOrder(4));
	}

	@Override
	public void onFailure(int code, String message) {
		PrettyDailyApp.showToast(message);
		EventBus.getDefault().post(new SortOrder(3));
	}
}
