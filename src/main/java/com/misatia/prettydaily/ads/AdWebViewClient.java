/*
 * Handles page events for the ad WebView. A tapped link is reported as a click to the mediation
 * listener and opened outside the view with an ACTION_VIEW intent. A progress dialog is shown and
 * dismissed around page loads only when mIsShowProgressDialog is set. setComponent must run before
 * any load, since it supplies the activity used for intents and toasts and creates the dialog.
 */
package com.misatia.prettydaily.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AdWebViewClient extends WebViewClient {

	private ProgressDialog progressDialog;
	private Activity mActivity;
	private boolean mIsShowProgressDialog = false;
	private boolean mIsShowToast = false;
	private CustomEventBannerListener customEventBannerListener;

	@Override
	public void onPageFinished(WebView view, String url) {

		if (mIsShowProgressDialog) {
			progressDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		if (mIsShowProgressDialog) {
			progressDialog.setTitle("ProgressDialog");
			progressDialog.setMessage("\ufffd\ufffdJ\ufffd\ufffd");
			progressDialog.show();
		}

	}

	public AdWebViewClient setComponent(Activity act) {
		mActivity = act;
		if (mIsShowProgressDialog)
			progressDialog = new ProgressDialog(act);
		return this;
	}

	

	public void setCustomEventBannerListener(CustomEventBannerListener customListener) {
		this.customEventBannerListener = customListener;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (mIsShowToast) {
			Toast.makeText(mActivity, "\ufffd\ufffdJWebBrowser", Toast.LENGTH_LONG).show();
		}
		
		// The listener comes from AdView.Request, so it has to be set on the AdView before Request
		// is called.
		customEventBannerListener.onClick();
		
		Uri uri = Uri.parse(url);

		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		it.putExtra("url", url);

		mActivity.startActivity(it);

		// Returning true keeps the WebView from navigating itself, so the ad page stays in place.
		return true;

	}

}
