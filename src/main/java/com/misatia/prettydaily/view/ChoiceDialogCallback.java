/*
 * Told which ChoiceDialog answer was picked; it must dismiss the dialog itself.
 */
package com.misatia.prettydaily.view;

import android.app.Dialog;

public interface ChoiceDialogCallback {
	void onPositive(Dialog dialog);

	void onNegative(Dialog dialog);
}
