/*
 * A click on the user row opens a logout confirmation with this object as its choice listener.
 * Confirming dismisses the dialog and calls the view's onLogout; cancelling only dismisses.
 */
package com.misatia.prettydaily.view;

import android.app.Dialog;
import android.view.View;

/**
 * The logged-in user's row: asks, then logs out.
 */
class UserClickListener implements View.OnClickListener, ChoiceDialogCallback {
	final FacebookStatusView view;

	UserClickListener(FacebookStatusView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new dialog, and nothing here keeps a reference to it.
		ChoiceDialog dialog = ChoiceDialog.create(view.getContext());
		dialog.setTitleText("登出");
		dialog.setContentText("確定要登出嗎？");
		dialog.setPositiveText("登出");
		dialog.setOnChoiceListener(this);
		dialog.show();
	}

	@Override
	public void onPositive(Dialog dialog) {
		dialog.dismiss();
		view.onLogout();
	}

	@Override
	public void onNegative(Dialog dialog) {
		dialog.dismiss();
	}
}
