/*
 * Callback for sending one KeyValue track record. Success only logs. An error or exception puts
 * the record back into the owning EventTracker's cache, and an exception also asks the tracker to
 * retry with the application context.
 */
package com.ixmebex.sdk.core;

import com.ixmebex.sdk.info.payload.KeyValue;
import com.ixmebex.sdk.util.common.Logger;
import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.AdRequestError;
import com.ixmebex.sdk.util.net.RequestContext;

class TrackTask extends AdRequestCallback<Void> {

	final EventTracker owner;
	KeyValue request;

	public TrackTask(EventTracker tracker, KeyValue request) {
		super();
		this.owner = tracker;
		this.request = request;
	}

	private void handleTrackError() {
		Logger.log(EventTracker.TAG, "onTrackError");
		owner.cacheTrack(request);
	}

	@Override
	public void onException(Exception exception) {
		handleTrackError();
		owner.retry(new Object[]{SdkSettings.getInstance().getContext()});
	}

	@Override
	public void onError(Void result, RequestContext requestContext,
			AdRequestError error) {
		handleTrackError();
	}

	@Override
	public void onSuccess(Void result, RequestContext requestContext, Object response) {
		Logger.log(EventTracker.TAG, "onTrackSuccess");
	}
}
