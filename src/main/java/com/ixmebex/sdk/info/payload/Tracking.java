/*
 * Response model that pairs an event type code with the tracking URLs for that event.
 */
package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

import java.util.List;

public class Tracking {

	@JsonStatusField(name = "et")
	public Integer eventType;

	@JsonStatusField(name = "tku")
	public List<String> trackingUrls;

}
