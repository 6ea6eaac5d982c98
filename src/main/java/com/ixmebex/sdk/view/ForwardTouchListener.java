package com.ixmebex.sdk.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The Class ForwardTouchListener.
 */
class ForwardTouchListener implements View.OnTouchListener {
	
	/** The view. */
	final AdBrowserView view;
	
	/**
	 * Instantiates a new forward touch listener.
	 * 
	 * @param view the view
	 */
	ForwardTouchListener(AdBrowserView view) {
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
				view.forwardButton.setBackgroundColor(view.pressedColor);
				break;
				
			case MotionEvent.ACTION_UP:
				view.forwardButton.setBackgroundColor(0);
				if(view.webView != null && view.webView.canGoForward()) {
					view.webView.goForward();
				}
				break;
		}
		
		return true;
	}
}
