package com.misatia.prettydaily.system;

import android.app.Activity;

import com.misatia.prettydaily.api.ApiClient;
import com.misatia.prettydaily.api.RequestParams;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Category;
import com.misatia.prettydaily.model.Domain;
import com.misatia.prettydaily.model.Tag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the server's system properties: the version record, the article and bookmark categories,
 * the tag groups, the view optimizations, the unread campaign count and the push switch. Each
 * goes into the app cache under its own name before the callback hears of it.
 */
public class SystemApi extends ApiClient {
	public SystemApi(Activity activity) {
		super(activity);
	}

	public void fetchSystemProperty(ResponseCallback callback) {
		RequestParams params = new RequestParams();
		params.put("last_open", String.valueOf(PrettyDailyApp.getLastOpen()));
		get("system/property", params, callback, new Answer() {
			protected Object parse(JSONObject data, JSONObject paging) throws JSONException {
				HashMap<String, Object> result = new HashMap<String, Object>();
				HashMap<String, Object> version = toMap(data.getJSONObject("version"));
				// The settings screen reads the server's version under this name.
				version.put("latest_app_version", version.get("app_version"));
				result.put("version", version);
				result.put("category", Category.fromJsonArray(data.getJSONArray("category")));
				result.put("bookmark_category", Category.fromJsonArray(data.getJSONArray("bookmark_category")));
				result.put("tag", Tag.fromJsonArray(data.getJSONArray("tag")));
				result.put("view_optimize", Domain.fromJsonArray(data.getJSONArray("view_optimize")));
				result.put("activity", toMap(data.getJSONObject("activity")));
				result.put("notify", toMap(data.getJSONObject("notify")));
				for (String key : result.keySet()) {
					PrettyDailyApp.putCache(key, result.get(key));
				}
				return result;
			}
		});
	}

	private static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, object.get(key));
		}
		return map;
	}
}
