/*
 * Fetches one ad page per run. doInBackground builds the zone URL from the view's ad id and reads
 * the response body on a worker thread. onPostExecute then runs on the UI thread, loads that HTML
 * into the view and arms its reload or destroy timer. Each AdView.runAsyncTask call creates a new
 * task, so doc never carries over from one fetch to the next.
 */
package com.misatia.prettydaily.ads;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class AdViewAsyncTask extends AsyncTask<AdView, Object, AdView> {

	private static final String TAG = "AdViewAsyncTask";

	private String doc;
	private AdView ad;

	private String GenUrl(int advertiseID){
		// An advertise id of 42 gives a URL ending in "&z=42".
		String url ="http://cf.doublemax.net/delivery/?iframe&z="+advertiseID;

		return url;
	}

	/**
	 * Reads the zone's delivery page into doc; doc stays null when it cannot be had.
	 */
	private void GetWebPageData(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// The \A delimiter makes the whole body a single token. An empty body gives an
					// empty string.
					Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					doc = scanner.hasNext() ? scanner.next() : "";
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w(TAG, "delivery page not loaded: " + e.getMessage());
		}
	}

	private void LoadAd() {
		String jStr = GenUrl(ad.getAdvertiseId());
		GetWebPageData(jStr);		
	}



	@Override
	public AdView doInBackground(AdView... params) {
		this.ad = params[0];
		LoadAd();
		return ad;
	}

	@Override
	public void onPostExecute(AdView ad) {
		ad.setVisibility(View.VISIBLE);
		ad.loadDataWithBaseURL(null, doc, "text/html", "utf-8", null);
		if (ad.getIsReloadAd()) {
			ad.ReloadAdWaitTime();
		}
		if (ad.getIsAutoDestory()) {
			ad.AutoDestoryAdWaitTime();
		}
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute Complete");
	}

	@Override
	public void onProgressUpdate(Object... values) {
	}
}
