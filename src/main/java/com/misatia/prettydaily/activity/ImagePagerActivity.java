/*
 * Shows a swipeable full-screen gallery of image URLs, starting at a given index. The list and
 * index come from the launch extras or saved state; with neither, the app is relaunched.
 * onSaveInstanceState writes back the pager's current page, so recreation resumes there. showTip
 * keeps a single top toast, and finish cancels it and releases the pager image cache.
 */
package com.misatia.prettydaily.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.imageloader.ImageCache;
import com.misatia.prettydaily.view.ImageViewTouchViewPager;
import com.misatia.prettydaily.view.TipToast;

public class ImagePagerActivity extends FragmentActivity {

	String[] imageUrls;
	ViewPager pager;
	private ImageCache imageLoader;
	private TipToast tipView;

	final void showTip(String message) {
		// The toast is created once and later only given new text, and show is skipped while it is
		// visible, so rapid calls don't queue up toasts.
		if(tipView == null)
			tipView = TipToast.create(getApplicationContext(), message, Toast.LENGTH_SHORT, Gravity.TOP, 0, PrettyDailyApp.dpToPx(10));
		else
			tipView.setText(message);

		if(!tipView.getView().isShown()) {
			tipView.show();
		}
	}

	@Override
	public void finish() {
		PrettyDailyApp.touchLastActive();
		if(tipView != null && tipView.getView().isShown()) {
			tipView.cancel();
		}

		if(imageLoader != null) {
			imageLoader.release();
		}

		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundleParam = new Bundle();
		Bundle extra = getIntent().getExtras();
		if(extra != null) {
			bundleParam = extra;
		}
		else
		if(savedInstanceState != null) {
			bundleParam = savedInstanceState;
		}
		else {
			ActivityLauncher.relaunch(this);
			// Returning here skips layout setup, so pager and imageUrls stay null.
			return;
		}

		imageUrls = bundleParam.getStringArray("img_list");

		int pagerPosition = bundleParam.getInt("selected_index", 0);
		// Must come before setContentView, because the window rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_pager_image);
		pager = (ImageViewTouchViewPager)findViewById(R.id.pager);

		imageLoader = PrettyDailyApp.getPagerImageCache();

		ImagePagerAdapter adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageUrls);
		pager.setAdapter(adapter);
		pager.setCurrentItem(pagerPosition);
		pager.setOnPageChangeListener(new ImagePageChangeListener(this));

		AnalyticsTracker.logGalleryPage();
	}

	@Override
	public void onPause() {
		super.onPause();
		PrettyDailyApp.touchLastActive();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked before touchLastActive, so the idle gap is measured from the previous activity
		// stamp.
		if(PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded()) {
			ActivityLauncher.relaunch(this);
		}
		PrettyDailyApp.touchLastActive();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("selected_index", pager.getCurrentItem());
		outState.putStringArray("img_list", imageUrls);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}
}
