/*
 * Carries timing, size and origin data for one tracked event; every field is a nullable wrapper
 * type, and isValid returns true.
 */
package com.ixmebex.sdk.info.payload;

public class TrackEvent {
    public Integer index;
    public Long startTime;
    public Long endTime;
    public Long duration;
    public Long offset;
    public Long size;
    public String url;
    public String referrer;
    public String clickId;

    public boolean isValid() {
        return true;
    }

}
