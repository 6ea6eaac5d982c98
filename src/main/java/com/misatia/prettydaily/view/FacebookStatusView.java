/*
 * Shows either the signed-in user's Facebook picture and full name or a Facebook login button.
 * Each time init builds the content, PrettyDailyApp.isLoggedIn() chooses which. reset clears the
 * children and rebuilds them, and onLogout uses it to switch back to the button. Login goes
 * through LoginRequest with a LoginCallback tied to this view. The hosting context must be an
 * Activity, and an AppCompatActivity when signed in, because init and the login and logout paths
 * cast it.
 */
package com.misatia.prettydaily.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.ActivityLauncher;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.system.LoginRequest;
import com.misatia.prettydaily.imageloader.ImageLoader;

public class FacebookStatusView extends LinearLayout {
	private LinearLayout loginLayout, userLayout;
	private LoginStateListener listener;
	private Button loginButton;
	private TextView loginText;
	private ImageLoader imageLoader;

	/**
	 * Mirrors the last value passed to setLoading.
	 */
	boolean loading = false;
	
	public FacebookStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FacebookStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public FacebookStatusView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// The loader survives reset, since init creates it only once.
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
		
		// Asks the activity to rebuild its options menu each time the signed-in content is built.
		if (PrettyDailyApp.isLoggedIn()) {
			((android.support.v7.app.AppCompatActivity) getContext()).invalidateOptionsMenu();
			userLayout = new LinearLayout(this.getContext());
			LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			userLayout.setLayoutParams(llp);
			userLayout.setBackgroundResource(R.drawable.facebook_user_selector);
			userLayout.setClickable(true);
			userLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			ImageView imageView = new ImageView(getContext());
	        imageView.setLayoutParams(new LinearLayout.LayoutParams(PrettyDailyApp.dpToPx(40), PrettyDailyApp.dpToPx(40)));
	        // The placeholder shows until the loader sets the downloaded picture. The requested
	        // width and height match the view's pixel size; for example, if dpToPx(40) returns 80,
	        // the request asks for 80 by 80.
	        imageView.setImageResource(R.drawable.no_user_pic);
	        String facebookPictureUrl = String.format("https://graph.facebook.com/%s/picture?width=%s&height=%s", 
	        		PrettyDailyApp.getFbuid(), PrettyDailyApp.dpToPx(40), PrettyDailyApp.dpToPx(40));
	        imageLoader.load(facebookPictureUrl, imageView);
	        userLayout.addView(imageView);
	        
	        TextView text = new TextView(getContext());
	        text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
	        text.setPadding(PrettyDailyApp.dpToPx(15), 0, 0, 0);
	        text.setTextColor(Color.WHITE);
	        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, PrettyDailyApp.dpToPx(18));
	        text.setText(PrettyDailyApp.getFullname());
	        text.setSingleLine(true);
	        text.setGravity(Gravity.CENTER);
	        userLayout.addView(text);
	        
	        userLayout.setOnClickListener(new UserClickListener(this));
	        addView(userLayout);
		} else {
			loginLayout = new LinearLayout(this.getContext());
			LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) PrettyDailyApp.dpToPx(42));
			llp.setMargins(PrettyDailyApp.dpToPx(8), 0, PrettyDailyApp.dpToPx(10), PrettyDailyApp.dpToPx(5));
			
			loginLayout.setOrientation(LinearLayout.HORIZONTAL);
			loginLayout.setLayoutParams(llp);
			loginLayout.setClickable(true);
			loginLayout.setBackgroundResource(R.drawable.btn_blue_selector);
			loginLayout.setOnClickListener(createClickListener());
			loginLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
			ImageView imageView = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(PrettyDailyApp.dpToPx(18), 0, PrettyDailyApp.dpToPx(10), PrettyDailyApp.dpToPx(1));
			imageView.setLayoutParams(lp);
			imageView.setImageResource(R.drawable.ic_fb_btn);
			loginLayout.addView(imageView);

			loginText = new TextView(getContext());
			LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			loginText.setLayoutParams(lp2);
			loginText.setTextColor(Color.WHITE);
			loginText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			loginText.setGravity(Gravity.CENTER);
			loginText.setShadowLayer(1, 0, -1, 0xFF333333);
			
			loginLayout.addView(loginText);
			
			// Gives the freshly built login row its idle label and unselected background.
			setLoading(false);
			
			addView(loginLayout);
		}
	}

	/**
	 * Sends the login request with no extra arguments and a callback bound to this view.
	 */
	final void loginWithFacebook() {
		LoginRequest request = new LoginRequest((Activity) getContext());
		request.send(null, null, new LoginCallback(this));
	}

	/**
	 * The session is cleared before reset, so the rebuild reflects whatever isLoggedIn reports
	 * afterwards.
	 */
	final void onLogout() {
		ActivityLauncher.clearSession((Activity) getContext());
		reset();

		// callback
		if (listener != null) {
			listener.onLoginStateChanged();
		}
	}
	
	/**
	 * Removing all children and calling init again rebuilds the content for the current login
	 * state.
	 */
	public void reset() {
		loginButton = null;
		userLayout = null;
		this.removeAllViews();
		init();
	}

	public View.OnClickListener createClickListener() {
		return new LoginClickListener(this);
	}
	
	/**
	 * Has a visible effect only once the login row exists. While loading, the row shows 連接中... and
	 * is marked selected, so its selector background changes.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		if (loginLayout != null) {
			if (this.loading) {
				loginText.setText("連接中...");
				loginLayout.setSelected(true);
			} else {
				loginText.setText("以 Facebook 登入");
				loginLayout.setSelected(false);
			}
		}
	}
	
	public void setOnLoginLogoutListener(LoginStateListener listener) {
		this.listener = listener;
	}
}
