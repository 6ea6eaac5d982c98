/*
 * Handles a MessageDialog button click; the dialog stays open unless this dismisses it.
 */
package com.misatia.prettydaily.view;

import android.app.Dialog;

public interface ConfirmDialogCallback {
	void onConfirm(Dialog dialog);
}
