package com.misatia.prettydaily.system;

import android.app.Activity;

import com.misatia.prettydaily.api.ApiClient;
import com.misatia.prettydaily.api.RequestParams;
import com.misatia.prettydaily.api.ResponseCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Logs in with a Facebook access token. The answer is the new session: user_id, fbuid and token.
 */
public class LoginRequest extends ApiClient {
	public LoginRequest(Activity activity) {
		super(activity);
	}

	/** The path defaults to the login path when null. */
	public void send(String path, RequestParams params, ResponseCallback callback) {
		post(path == null ? "user/login" : path, params, callback, new Answer() {
			protected Object parse(JSONObject data, JSONObject paging) {
				HashMap<String, String> session = new HashMap<String, String>();
				session.put("user_id", data.optString("user_id"));
				session.put("fbuid", data.optString("fbuid"));
				session.put("token", data.optString("token"));
				return session;
			}
		});
	}
}
