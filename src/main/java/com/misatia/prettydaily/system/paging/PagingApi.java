package com.misatia.prettydaily.system.paging;

import android.content.Context;

import com.misatia.prettydaily.api.ApiClient;
import com.misatia.prettydaily.api.RequestParams;
import com.misatia.prettydaily.api.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list the server gives page by page. The path stays across reset(); the parameters and the
 * page count start over. Paging ends on the server's last page, or when it answers 100 (nothing
 * more to show).
 */
public abstract class PagingApi extends ApiClient {
	private String path;
	private final RequestParams params = new RequestParams();
	private int page = 0;
	private boolean morePages = true;

	public PagingApi(Context context) {
		super(context);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void putParam(String key, String value) {
		params.put(key, value);
	}

	public void reset() {
		params.clear();
		page = 0;
		morePages = true;
	}

	public boolean hasMorePages() {
		return morePages;
	}

	/** After the last page the answer is 100 at once, with no request. */
	public void loadNextPage(ResponseCallback callback) {
		if (!morePages) {
			fail(callback, 100, "沒有更多了");
			return;
		}
		RequestParams query = new RequestParams(params);
		query.put("page", String.valueOf(page + 1));
		get(path, query, callback, new Answer() {
			protected Object parse(JSONObject data, JSONObject paging) throws JSONException {
				page = paging.getInt("page");
				morePages = page < paging.getInt("total_pages");
				onPage(paging);
				return parsePage(data);
			}

			protected void failed(int code) {
				if (code == 100) morePages = false;
			}
		});
	}

	protected void onPage(JSONObject paging) {
	}

	protected abstract Object parsePage(JSONObject data) throws JSONException;
}
