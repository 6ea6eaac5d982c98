/*
 * Relabels the message dialog's buttons for a rating prompt and routes each click to a
 * RateDialogCallback; with no callback set, any click just dismisses.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.view.View;

/**
 * Asks the reader to rate the app: rate now, never, or later.
 */
public class RatingDialog extends MessageDialog {
	private RateDialogCallback rateListener;

	public RatingDialog(Context context) {
		super(context);
		positiveButton.setText("給我們評分");
		negativeButton.setText("不再提醒");
		// Made visible so that all three answers show.
		negativeButton.setVisibility(View.VISIBLE);
		thirdButton.setText("稍後再說");
		thirdButton.setVisibility(View.VISIBLE);
	}

	public static RatingDialog create(Context context) {
		return new RatingDialog(context);
	}

	public void setDialogListener(RateDialogCallback listener) {
		rateListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With a listener set, the dialog never dismisses itself, so the callback must. Any view
		// other than the positive and negative buttons counts as rate later.
		if (rateListener == null) {
			dismiss();
		} else if (v == positiveButton) {
			rateListener.onRateConfirmed(this);
		} else if (v == negativeButton) {
			rateListener.onNeverRate(this);
		} else {
			rateListener.onRateLater(this);
		}
	}
}
