/*
 * Response model for one ad: the JSON key aid gives its id and creative gives its list of
 * creatives.
 */
package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

import java.util.List;

public class Ad {
	@JsonStatusField(name = "aid")
	public Long adId;

	@JsonStatusField(name = "creative")
	public List<Creative> creatives;
}
