/*
 * Builds a ChoiceDialog with fixed login texts and answers its own choices. The positive answer
 * closes it and opens the Facebook login from the creating context; the negative one only closes
 * it.
 */
package com.misatia.prettydaily.view;

import android.app.Dialog;
import android.content.Context;

import com.misatia.prettydaily.activity.ActivityLauncher;

/**
 * Tells a logged-out reader that this needs a login, and leads to the Facebook login.
 */
public class LoginDialog extends ChoiceDialog implements ChoiceDialogCallback {
	private final Context origin;

	public LoginDialog(Context context) {
		super(context);
		origin = context;
		setTitleText("請先登入");
		setContentText("登入後就能收藏文章和關注喜歡的部落格。");
		setPositiveText("以 Facebook 登入");
		setOnChoiceListener(this);
	}

	public static LoginDialog create(Context context) {
		return new LoginDialog(context);
	}

	@Override
	public void onPositive(Dialog dialog) {
		dialog.dismiss();
		// Passes an empty second argument, where the menu's login button passes "left_menu".
		ActivityLauncher.openFacebookLogin(origin, "");
	}

	@Override
	public void onNegative(Dialog dialog) {
		dialog.dismiss();
	}
}
