/*
 * Posts the wanted push-notification status to "user/notify". Only when the server answers with
 * code 0 does it cache a map holding that status under "notify".
 */
package com.misatia.prettydaily.api.request;

import android.app.Activity;

import com.misatia.prettydaily.api.ApiClient;
import com.misatia.prettydaily.api.RequestParams;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Turns the user's push notifications on or off; the "notify" cache follows the server.
 */
public class NotifyStatusApi extends ApiClient {
	public NotifyStatusApi(Activity activity) {
		super(activity);
	}

	public void updateStatus(final boolean enabled, ResponseCallback callback) {
		RequestParams params = new RequestParams();
		params.put("status", enabled ? "1" : "0");
		post("user/notify", params, callback, new Answer() {
			// The cached status is the value sent, not one read from the answer's data; a failure
			// leaves the old cache in place.
			protected Object parse(JSONObject data, JSONObject paging) {
				HashMap<String, Object> notify = new HashMap<String, Object>();
				notify.put("status", enabled);
				PrettyDailyApp.putCache("notify", notify);
				return notify;
			}
		});
	}
}
