/*
 * Turns each page's data into a map holding the campaigns under "activity_list". PagingApi does
 * the page counting and the requests.
 */
package com.misatia.prettydaily.system.paging;

import android.content.Context;

import com.misatia.prettydaily.model.Campaign;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Pages of campaigns: "activity_list".
 */
public class ActivityListApi extends PagingApi {
	public ActivityListApi(Context context) {
		super(context);
	}

	protected Object parsePage(JSONObject data) throws JSONException {
		HashMap<String, Object> page = new HashMap<String, Object>();
		// A missing array throws JSONException.
		page.put("activity_list", Campaign.fromJsonArray(data.getJSONArray("activity_list")));
		return page;
	}
}
