package com.ixmebex.sdk.util.net;

/**
 * The answer to one request: its HTTP status and body.
 */
public class RequestContext {
    private final int status;
    private final String body;

    public RequestContext(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
