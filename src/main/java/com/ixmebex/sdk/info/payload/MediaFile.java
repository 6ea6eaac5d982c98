/*
 * Response model for one media file of a creative, mapped from JSON keys such as type, w, h and
 * url, with width and height kept as strings. localPath and cachedPath carry no annotation, so the
 * JSON mapping leaves them out.
 */
package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

public class MediaFile {

	@JsonStatusField(name = "type")
	public String type;

	@JsonStatusField(name = "w")
	public String width;

	@JsonStatusField(name = "h")
	public String height;

	@JsonStatusField(name = "url")
	public String url;

	@JsonStatusField(name = "txt")
	public String text;

	@JsonStatusField(name = "event")
	public Integer event;

	@JsonStatusField(name = "value")
	public String value;

	@JsonStatusField(name = "bid")
	public Long bidId;

	@JsonStatusField(name = "contid")
	public Long contentId;

	@JsonStatusField(name = "index")
	public Long index;

	@JsonStatusField(name = "ext")
	public String extension;

	public String localPath;

	public String cachedPath;

}
