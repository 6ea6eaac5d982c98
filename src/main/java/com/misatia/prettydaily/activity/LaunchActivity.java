/*
 * Splash screen that loads system properties before the main content. Each onResume starts a fetch
 * whose callback is kept in pendingTasks. When every kept callback is done, proceedIfReady marks
 * the shared cache loaded and runs LaunchDelayTask half a second later. Back needs two presses,
 * and a result with request code 1 carrying EXIT closes this screen too. The static destroyed flag
 * is cleared on create and resume and set on destroy.
 */
package com.misatia.prettydaily.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.appevents.AppEventsLogger;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.system.SystemApi;

import java.util.ArrayList;

public class LaunchActivity extends Activity {
	ArrayList<ResponseCallback> pendingTasks;
	Bundle launchExtras;
	boolean exitRequested;
	private SystemApi taskRunner;

	public static boolean destroyed = false;

	final void startLoadTask() {
		final LaunchTask ct = new LaunchTask(this);
		// Tracked before the fetch starts, so the callback is already in the list whenever it
		// completes.
		pendingTasks.add(ct);
		taskRunner.fetchSystemProperty(ct);
	}

	final void proceedIfReady() {
		if(allTasksDone()){
			PrettyDailyApp.setCacheLoaded(true);
			new Handler().postDelayed(new LaunchDelayTask(this), 500);
		}
	}

	private boolean allTasksDone() {
		boolean done = true;
		// An empty list counts as done. Because startLoadTask runs on every resume, the list
		// grows, and every fetch added must finish.
		for(ResponseCallback cb : pendingTasks) {
			if(!cb.isDone()) {
				done = false;
				break;
			}
		}

		return done;
	}

	final void onStartupComplete() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 1 && resultCode == RESULT_OK) {
			// Example: EXIT true with no RESTART extra closes this screen, while RESTART true
			// keeps it open.
			if(!data.hasExtra("RESTART") || !data.getBooleanExtra("RESTART", false)) {
				if(data.hasExtra("EXIT") && data.getBooleanExtra("EXIT", false)) {
					exitRequested = true;
					// Calls the superclass directly, bypassing the two-press prompt.
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(exitRequested) {
			super.onBackPressed();
		} else {
			exitRequested = true;
			PrettyDailyApp.showToast("再按一次退出");
			// exitRequested makes the next press exit; ExitDelayTask is posted to run 2000 ms
			// later.
			new Handler().postDelayed(new ExitDelayTask(this), 2000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		destroyed = false;
		pendingTasks = new ArrayList<ResponseCallback>();
		taskRunner = new SystemApi(this);
		launchExtras = this.getIntent().getExtras();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PrettyDailyApp.touchLastActive();
		destroyed=true;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		launchExtras = intent.getExtras();
	}

	@Override
	public void onPause() {
		super.onPause();
		PrettyDailyApp.touchLastActive();
	}

	@Override
	public void onResume() {
		super.onResume();
		destroyed = false;
		AppEventsLogger.activateApp(this);
		PrettyDailyApp.loadLastOpen();
		PrettyDailyApp.touchLastActive();
		PrettyDailyApp.loadLastBlogCreate();
		startLoadTask();
		AnalyticsTracker.logLaunch();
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
