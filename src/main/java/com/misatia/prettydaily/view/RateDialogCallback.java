/*
 * Callbacks for the rating dialog's three answers, each given the dialog it came from.
 */
package com.misatia.prettydaily.view;

import android.app.Dialog;

public interface RateDialogCallback {
	void onRateConfirmed(Dialog dialog);

	void onNeverRate(Dialog dialog);

	void onRateLater(Dialog dialog);
}
