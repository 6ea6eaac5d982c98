package com.ixmebex.sdk.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The Class ZoomTouchListener.
 */
class ZoomTouchListener implements View.OnTouchListener {
	
	/** The view. */
	final AdBrowserView view;
	
	/**
	 * Instantiates a new zoom touch listener.
	 * 
	 * @param view the view
	 */
	ZoomTouchListener(AdBrowserView view) {
		this.view = view;
	}

	/**
	 * Called when a touch event is dispatched to a view.
	 * 
	 * @param v the view the touch has been dispatched to
	 * @param event the MotionEvent object containing full information about the event
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getPointerCount() > 1) {

			view.webView.getSettings().setSupportZoom(true);
			view.webView.getSettings().setBuiltInZoomControls(true);
		} else {

			view.webView.getSettings().setSupportZoom(false);
			view.webView.getSettings().setBuiltInZoomControls(false);
		}

		return false;
	}
}
