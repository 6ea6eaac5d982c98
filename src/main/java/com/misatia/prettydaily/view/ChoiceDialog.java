/*
 * Reuses MessageDialog's layout and also shows its negative button. Its onClick replaces the
 * confirm handling, so a confirm listener is not called here and the choice listener gets the
 * dialog instead.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.view.View;

/**
 * A question with a positive and a negative answer; without a listener both close the dialog.
 */
public class ChoiceDialog extends MessageDialog {
	private ChoiceDialogCallback choiceListener;

	public ChoiceDialog(Context context) {
		super(context);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public static ChoiceDialog create(Context context) {
		return new ChoiceDialog(context);
	}

	public void setPositiveText(String text) {
		positiveButton.setText(text);
	}

	public void setNegativeText(String text) {
		negativeButton.setText(text);
	}

	public void setOnChoiceListener(ChoiceDialogCallback listener) {
		choiceListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the positive button counts as negative, including the third
		// button.
		if (choiceListener == null) {
			dismiss();
		} else if (v == positiveButton) {
			choiceListener.onPositive(this);
		} else {
			choiceListener.onNegative(this);
		}
	}
}
