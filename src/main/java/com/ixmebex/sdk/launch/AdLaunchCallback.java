/*
 * Serializable callback notified when a launch starts and when it finishes.
 */
package com.ixmebex.sdk.launch;

import java.io.Serializable;

public interface AdLaunchCallback extends Serializable {

	public void onStarted();
	public void onFinished();
}
