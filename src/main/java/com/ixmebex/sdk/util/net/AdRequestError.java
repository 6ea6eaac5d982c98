/*
 * Maps the server's numeric error codes to constants, with UNKNOWN for anything not listed.
 */
package com.ixmebex.sdk.util.net;

/**
 * The server's error codes ("errcode").
 */
public enum AdRequestError {
    INVALID_PUBLIC_KEY(1001), INVALID_CLIENT_ID(1002), INVALID_PK(1003), NO_AD(2001), UNKNOWN(-1);

    private final int code;

    AdRequestError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static AdRequestError fromCode(Integer code) {
        for (AdRequestError error : values()) {
            // A null code, or one not listed such as 404, falls through to UNKNOWN; -1 matches
            // UNKNOWN itself.
            if (code != null && error.code == code) return error;
        }
        return UNKNOWN;
    }
}
