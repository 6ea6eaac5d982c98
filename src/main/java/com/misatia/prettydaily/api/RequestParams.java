/*
 * Collects request parameters in a LinkedHashMap, where putting a key again replaces its value but
 * keeps its first position.
 */
package com.misatia.prettydaily.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, form-encoded in the order they were put.
 */
public class RequestParams {
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public RequestParams(RequestParams other) {
		if (other != null) params.putAll(other.params);
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void clear() {
		params.clear();
	}

	public String encode() {
		StringBuilder out = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Null values are left out, so the null token ApiClient adds for a logged-out user
				// never reaches the query.
				if (param.getValue() == null) continue;
				// The separator goes only between pairs: {a=1, b=null, c=2} encodes as a=1&c=2.
				if (out.length() > 0) out.append('&');
				out.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}
}
