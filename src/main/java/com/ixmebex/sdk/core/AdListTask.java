/*
 * Reports a batch of track events to the server and passes the outcome to every listener on the
 * owning EventTracker. onStart builds a config request that carries the events. On success,
 * listeners get onAdsLoaded. On error or exception, the events go back into the tracker's cache
 * and listeners get onAdsRefreshed. An exception also makes the tracker retry with the application
 * context.
 */
package com.ixmebex.sdk.core;

import android.content.Context;

import com.ixmebex.sdk.info.payload.ReportInfo;
import com.ixmebex.sdk.info.payload.RequestFactory;
import com.ixmebex.sdk.info.payload.TrackEvent;
import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.AdRequestError;
import com.ixmebex.sdk.util.net.AdRequestTask;
import com.ixmebex.sdk.util.net.RequestContext;

import java.util.ArrayList;
import java.util.List;

class AdListTask extends AdRequestCallback<ReportInfo> {

	final EventTracker owner;
	List<TrackEvent> items = new ArrayList<TrackEvent>();

	public AdListTask(EventTracker tracker, List items) {
		super();
		this.owner = tracker;
		// The events are copied into this task's own list, so later changes to the caller's list
		// do not alter what is sent.
		this.items.addAll(items);
	}

	private void dispatchSuccess() {
		owner.cacheEvents(items);
		for (AdListener2 listener : owner.listeners) {
			listener.onAdsRefreshed(this.items);
		}
	}

	@Override
	public void onStart(Context thread, AdRequestTask task) {
		// The request is built when the task starts, so it carries the session key and device data
		// current at that moment.
		ReportInfo reportInfo = RequestFactory.createConfigRequest();
		reportInfo.setTrks(items);
		task.setRequest(reportInfo);
	}

	@Override
	public void onError(ReportInfo reportInfo, RequestContext requestContext,
			AdRequestError error) {
		dispatchSuccess();
	}

	@Override
	public void onSuccess(ReportInfo reportInfo, RequestContext requestContext,
			Object response) {
		for (AdListener2 listener : this.owner.listeners) {
			listener.onAdsLoaded(items);
		}
	}

	@Override
	public void onException(Exception exception) {
		dispatchSuccess();
		owner.retry(new Object[]{SdkSettings.getInstance().getContext()});
	}

}
