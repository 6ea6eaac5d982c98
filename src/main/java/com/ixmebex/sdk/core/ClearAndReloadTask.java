/*
 * Background task that drains EventTracker's stored events, drops those matching filterRules,
 * saves the emptied list and sends the rest in one loader call.
 */
package com.ixmebex.sdk.core;

import com.ixmebex.sdk.info.payload.TrackEvent;
import com.ixmebex.sdk.util.AdUtils;
import com.ixmebex.sdk.util.net.AdRequestTask;
import com.ixmebex.sdk.util.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

class ClearAndReloadTask extends BaseTask {
	final EventTracker owner;
	ClearAndReloadTask(EventTracker that){
		super();
		owner = that;
	}

		@Override
		public Object doInBackground(Object... params) {
			// Holding the events lock for the whole pass stops other threads from adding events
			// between the copy and the clear.
			synchronized (owner.events) {
				List<TrackEvent> trackingEvents = new ArrayList<TrackEvent>();
				for (int i = 0; i < owner.events.size(); i++) {
					//to skip or not
					boolean isVideoEvent = AdUtils.matches(
							owner.events.get(i).url, EventTracker.filterRules);
					if (!isVideoEvent)
						trackingEvents.add(owner.events.get(i));
				}

				owner.events.clear();
				owner.saveEvents();
				// Nothing is sent when the list was empty or every event was filtered out.
				if (trackingEvents.size() > 0) {
					owner.invokeLoader(
							SdkSettings.getInstance().getContext(),
							new AdRequestTask(),
							new AdListTask(owner, trackingEvents));
				}
			}
			return null;
		}

}
