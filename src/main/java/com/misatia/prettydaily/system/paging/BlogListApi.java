/*
 * Parses each page into a map of the blogs, plus the authors they refer to, keyed by author id
 * under "author_map".
 */
package com.misatia.prettydaily.system.paging;

import android.content.Context;

import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Blog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Pages of blogs: "blog_list" with the "author_map" of their authors by id.
 */
public class BlogListApi extends PagingApi {
	public BlogListApi(Context context) {
		super(context);
	}

	protected Object parsePage(JSONObject data) throws JSONException {
		HashMap<String, Object> page = new HashMap<String, Object>();
		page.put("blog_list", Blog.fromJsonArray(data.getJSONArray("blog_list")));
		// The author map is optional: without it the page carries an empty map rather than a
		// missing key.
		JSONObject authors = data.optJSONObject("author_map");
		page.put("author_map", authors == null ? new HashMap<String, Author>() : Author.fromJsonMap(authors));
		return page;
	}
}
