/*
 * Parses each page's authors into a map under "author_list". It also keeps the two totals from the
 * paging object, which PagingApi passes to onPage before calling parsePage.
 */
package com.misatia.prettydaily.system.paging;

import android.content.Context;

import com.misatia.prettydaily.model.Author;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Pages of authors: "author_list". Every page also counts all authors and those the user follows.
 */
public class AuthorListApi extends PagingApi {
	private int totalItems;
	private int totalFollowing;

	public AuthorListApi(Context context) {
		super(context);
	}

	public int getTotalItems() {
		return totalItems;
	}

	public int getTotalFollowing() {
		return totalFollowing;
	}

	/**
	 * optInt gives 0 for a missing total, and each page overwrites the previous page's values.
	 */
	protected void onPage(JSONObject paging) {
		totalItems = paging.optInt("total_items");
		totalFollowing = paging.optInt("total_following");
	}

	protected Object parsePage(JSONObject data) throws JSONException {
		HashMap<String, Object> page = new HashMap<String, Object>();
		page.put("author_list", Author.fromJsonArray(data.getJSONArray("author_list")));
		return page;
	}
}
