package com.misatia.prettydaily.system;

import android.app.Activity;

import com.misatia.prettydaily.api.ApiClient;
import com.misatia.prettydaily.api.RequestParams;
import com.misatia.prettydaily.api.ResponseCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Follows and unfollows authors (41: already following, 42: not following). An author known only
 * by its homepage is followed by that address, and the answer names the id it gets.
 */
public class FavoriteApi extends ApiClient {
	public FavoriteApi(Activity activity) {
		super(activity);
	}

	public void follow(String authorId, ResponseCallback callback) {
		post("author/follow", ArticleApi.idParam(authorId), callback, ArticleApi.DATA);
	}

	public void unfollow(String authorId, ResponseCallback callback) {
		post("author/unfollow", ArticleApi.idParam(authorId), callback, ArticleApi.DATA);
	}

	public void followById(String homepage, ResponseCallback callback) {
		RequestParams params = new RequestParams();
		params.put("url", homepage);
		post("author/follow_url", params, callback, new Answer() {
			protected Object parse(JSONObject data, JSONObject paging) {
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("author_id", data.optString("author_id"));
				return result;
			}
		});
	}
}
