/*
 * Sends requests about one article through the ApiClient base. Each request carries an id
 * parameter built by idParam, plus an Answer that turns the response data into the callback's
 * result. Info parses the blog and its author into a map. The bookmark calls pass the data through
 * DATA, which FavoriteApi also uses.
 */
package com.misatia.prettydaily.system;

import android.app.Activity;

import com.misatia.prettydaily.api.ApiClient;
import com.misatia.prettydaily.api.RequestParams;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Blog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * One article: its info with its author, and the user's bookmark on it (51: already bookmarked,
 * 52: not bookmarked).
 */
public class ArticleApi extends ApiClient {
	public ArticleApi(Activity activity) {
		super(activity);
	}

	public void fetchInfo(String blogId, ResponseCallback callback) {
		get("blog/info", idParam(blogId), callback, new Answer() {
			// Both keys must be objects in the data; getJSONObject throws JSONException if either
			// is missing.
			protected Object parse(JSONObject data, JSONObject paging) throws JSONException {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("blog", Blog.fromJson(data.getJSONObject("blog")));
				result.put("author", Author.fromJson(data.getJSONObject("author")));
				return result;
			}
		});
	}

	public void addBookmark(String blogId, ResponseCallback callback) {
		post("blog/bookmark/add", idParam(blogId), callback, DATA);
	}

	public void removeBookmark(String blogId, ResponseCallback callback) {
		post("blog/bookmark/remove", idParam(blogId), callback, DATA);
	}

	/**
	 * Package-visible so that FavoriteApi builds its id parameter the same way.
	 */
	static RequestParams idParam(String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		return params;
	}

	/** Hands the callback the answer's data as it came. */
	static final Answer DATA = new Answer() {
		protected Object parse(JSONObject data, JSONObject paging) {
			return data;
		}
	};
}
