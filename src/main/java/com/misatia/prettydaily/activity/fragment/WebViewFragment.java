/*
 * Loads a URL into a WebView with JavaScript on, and keeps the URL in the saved state so a
 * re-created fragment loads the same page.
 */
package com.misatia.prettydaily.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page; its links open in the same view.
 */
public class WebViewFragment extends Fragment {
	private String url;
	private WebView webView;

	public WebViewFragment() {
	}

	public WebViewFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The framework re-creates fragments through the no-argument constructor, which leaves url
		// null, so the saved value restores it.
		if (savedInstanceState != null) url = savedInstanceState.getString("url");
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		return webView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("url", url);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		// Each onCreateView builds a new WebView, so the old one is destroyed along with its view.
		webView.destroy();
		super.onDestroyView();
	}
}
