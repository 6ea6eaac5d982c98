/*
 * Runs a Facebook login. onCreate registers FacebookLoginCallback with the login manager and
 * starts the login at once, and onActivityResult passes the SDK's result on to callbackManager.
 * registerWithFacebook sends the access token and the device push token to the server, and
 * saveUserAndFinish stores the returned session. Outcomes reach ContentActivity as SortOrder codes
 * on EventBus: 4 after saving a session, 3 when the failure dialog appears and 5 when connecting
 * fails.
 */
package com.misatia.prettydaily.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.api.RequestParams;
import com.misatia.prettydaily.c.SortOrder;
import com.misatia.prettydaily.system.LoginRequest;
import com.misatia.prettydaily.view.MessageDialog;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class FacebookLoginActivity extends Activity  {
	CallbackManager callbackManager;
	
	/**
	 * Stores the session from the map's user_id, fullname, fbuid and token keys, then posts code 4
	 * so ContentActivity refreshes its left menu.
	 */
	final void saveUserAndFinish(HashMap<String, String> map) {
		PrettyDailyApp.saveUserSession(map.get("user_id"), map.get("fullname"),
				map.get("fbuid"), map.get("token"));
		EventBus.getDefault().post(new SortOrder(4));
		this.finish();
	}
	
	public void startFacebookLogin() {
		LoginManager.getInstance().logInWithReadPermissions(this, 
				Arrays.asList("public_profile", "email", "user_birthday", "user_likes", "user_interests"));
	}
		
	public void registerWithFacebook(String token, JSONObject profile) {
		// optString gives "" when the profile has no name.
		String fullname = profile.optString("name");
		RequestParams params = new RequestParams();
		params.put("facebook_access_token", token);
		params.put("source", "app.android.facebook");
		params.put("device_token", PrettyDailyApp.getDevicePushToken());
		new LoginRequest(this).send(null, params, new LoginSuccessCallback(this, fullname));
	}
	
	public void showLoginFailedDialog() {
		
		EventBus.getDefault().post(new SortOrder(3));
		
		// Skips the dialog once the activity is finishing, since a dialog needs a live window.
		if(!isFinishing()) {
			MessageDialog dialog = new MessageDialog(this);
			dialog.setTitleText("登入失敗");
			dialog.setContentText("請再試一次");
			dialog.setCancelable(false);
			dialog.setOnConfirmListener(new LoginRetryListener(this));
			dialog.show();		
		}
			
	}
	
	public void onFacebookConnectFailed() {
		EventBus.getDefault().post(new SortOrder(5));
		PrettyDailyApp.showToast("連接 Facebook 失敗，請稍後再試");
		finish();
	}
	
	@Override
	public void finish() {
		PrettyDailyApp.touchLastActive();
		super.finish();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the callback registered in onCreate never hears the login
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
       
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_login);
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
		startFacebookLogin();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PrettyDailyApp.touchLastActive();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PrettyDailyApp.touchLastActive();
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
