package com.ixmebex.sdk.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The Class BrowserHandler.
 */
class BrowserHandler extends Handler {
	
	/** The view reference. */
	WeakReference<AdBrowserView> viewRef;
	
	/**
	 * Instantiates a new browser handler.
	 * 
	 * @param view the view
	 */
	BrowserHandler(AdBrowserView view) {
		viewRef = new WeakReference<AdBrowserView>(view);
	}
	
	/**
	 * Called when new message is received.
	 * 
	 * @param msg the Message
	 */
	@Override
	public void handleMessage(Message msg) {

		AdBrowserView view = viewRef.get();
		
		switch(msg.what) {
			case 0:
				// assets have been loaded
				view.onAssetsLoaded();
				break;
				
			default:
				break;
		}
	}
}
