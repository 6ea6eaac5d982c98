/*
 * Observer notified when something is shown and when it is hidden.
 */
package com.ixmebex.sdk.launch;

public interface AdLaunchObserver {
	public void onShown();
	public void onHidden();
}
