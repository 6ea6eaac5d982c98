/*
 * Listener callbacks that AdListTask invokes with the batch of track events it reported.
 */
package com.ixmebex.sdk.core;

import com.ixmebex.sdk.info.payload.TrackEvent;

import java.util.List;

public interface AdListener2 {

	void onAdsLoaded(List<TrackEvent> items);

	void onAdsRefreshed(List<TrackEvent> items);

	void onAdItem(TrackEvent item);
}
