/*
 * Hides the search activity's keyboard whenever the result list is touched.
 */
package com.misatia.prettydaily.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.misatia.prettydaily.activity.SearchAuthorActivity;

class SearchAuthorTouchListener implements View.OnTouchListener {
	final SearchAuthorResultFragment fragment;

    SearchAuthorTouchListener(SearchAuthorResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((SearchAuthorActivity)fragment.getActivity()).hideKeyboard();
		// Returning false leaves the touch unconsumed, so scrolling and item clicks still work.
		// The host must be a SearchAuthorActivity or the cast fails.
		return false;
	}
}
