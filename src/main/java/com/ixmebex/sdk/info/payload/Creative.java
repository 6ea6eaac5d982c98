/*
 * Response model for one creative of an ad: its id and format, the media files to show, impression
 * and click URL lists, and tracking entries grouped by event type.
 */
package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

import java.util.List;

public class Creative {

	@JsonStatusField(name = "cid")
	public Long creativeId;

	@JsonStatusField(name = "adformat")
	public String adFormat;

	@JsonStatusField(name = "mediafiles")
	public List<MediaFile> mediaFiles;

	@JsonStatusField(name = "impression")
	public List<String> impressions;

	@JsonStatusField(name = "click")
	public List<String> clicks;

	@JsonStatusField(name = "tracking")
	public List<Tracking> trackings;
}
