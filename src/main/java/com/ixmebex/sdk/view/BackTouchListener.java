package com.ixmebex.sdk.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The Class BackTouchListener.
 */
class BackTouchListener implements View.OnTouchListener {
	
	/** The view. */
	final AdBrowserView view;
	
	/**
	 * Instantiates a new back touch listener.
	 * 
	 * @param view the view
	 */
	BackTouchListener(AdBrowserView view) {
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

		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.backButton.setBackgroundColor(view.pressedColor);
				break;
				
			case MotionEvent.ACTION_UP:
				view.backButton.setBackgroundColor(0);
				if(view.webView != null && view.webView.canGoBack()) {
					view.webView.goBack();
				}
				break;
		}
		
		return true;
	}
}
