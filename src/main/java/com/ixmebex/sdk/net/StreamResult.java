/*
 * Pairs an input stream with its content type; both are fixed at construction, and the stream is
 * returned unread and unclosed.
 */
package com.ixmebex.sdk.net;

import java.io.InputStream;

public class StreamResult {
	private String contentType;
	private InputStream stream;

	public StreamResult(InputStream stream2, String contentType2) {
		this.stream = stream2;
		this.contentType = contentType2;
	}

	public InputStream getStream() {
		return this.stream;
	}

	public String getContentType() {
		return this.contentType;
	}
}
