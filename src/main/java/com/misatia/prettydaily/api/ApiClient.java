package com.misatia.prettydaily.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.misatia.prettydaily.base.PrettyDailyApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the app's server. A request goes out off the main thread with the device signature and,
 * when logged in, the session token; the answer {"code", "message", "data", "paging"} comes back
 * on the main thread. Code 0 is success; a request that cannot reach the server fails with 9999,
 * an answer that cannot be read with 9998.
 */
public class ApiClient {
	public static final String BASE_URL = "http://app.sampledaily.example/api/";
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainThread = new Handler(Looper.getMainLooper());

	protected final Context context;

	public ApiClient(Context context) {
		this.context = context;
	}

	/** Turns the data of a successful answer into what the callback receives; runs on the main thread. */
	protected abstract static class Answer {
		protected abstract Object parse(JSONObject data, JSONObject paging) throws JSONException;

		protected void failed(int code) {
		}
	}

	protected void get(String path, RequestParams params, ResponseCallback callback, Answer answer) {
		send("GET", path, params, callback, answer);
	}

	protected void post(String path, RequestParams params, ResponseCallback callback, Answer answer) {
		send("POST", path, params, callback, answer);
	}

	private void send(final String method, final String path, RequestParams params,
			final ResponseCallback callback, final Answer answer) {
		final RequestParams all = new RequestParams(params);
		all.put("device", PrettyDailyApp.getDeviceSignature());
		all.put("token", PrettyDailyApp.getToken());
		executor.execute(new Runnable() {
			public void run() {
				String body = null;
				try {
					body = fetch(method, path, all.encode());
				} catch (IOException e) {
					body = null;
				}
				final String result = body;
				mainThread.post(new Runnable() {
					public void run() {
						deliver(result, callback, answer);
					}
				});
			}
		});
	}

	/** Answers the callback with a failure of this client's own, as the server would. */
	protected void fail(final ResponseCallback callback, final int code, final String message) {
		mainThread.post(new Runnable() {
			public void run() {
				if (!callback.isCancelled()) callback.onFailure(code, message);
			}
		});
	}

	private static void deliver(String body, ResponseCallback callback, Answer answer) {
		if (callback.isCancelled()) return;
		int code;
		String message;
		Object data = null;
		if (body == null) {
			code = 9999;
			message = "沒有網絡連接，請稍後再試";
		} else {
			try {
				JSONObject json = new JSONObject(body);
				code = json.getInt("code");
				message = json.optString("message");
				if (code == 0) data = answer.parse(json.optJSONObject("data"), json.optJSONObject("paging"));
			} catch (JSONException e) {
				code = 9998;
				message = "伺服器忙碌中，請再試一次";
			}
		}
		if (code == 0) {
			callback.onSuccess(data);
		} else {
			answer.failed(code);
			callback.onFailure(code, message);
		}
	}

	/** Returns the body of a 200 answer, "" for any other status, or throws when unreachable. */
	private static String fetch(String method, String path, String query) throws IOException {
		boolean get = method.equals("GET");
		URL url = new URL(BASE_URL + path + (get ? "?" + query : ""));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod(method);
			if (!get) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
