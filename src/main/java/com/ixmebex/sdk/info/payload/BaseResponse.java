/*
 * Common wire fields for payload objects, mapped to JSON keys through JsonField and
 * JsonStatusField annotations; each subclass supplies its own type name and a way to accept a pk
 * value.
 */
package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.util.http.annotation.request.JsonField;
import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

public abstract class BaseResponse {
    @JsonField(name = "ver")
    public String ver;
    @JsonField(name = "fmt")
    public String fmt;
    @JsonStatusField(name = "status")
    public String status;
    @JsonStatusField(name = "errcode")
    public Integer errcode;
    @JsonField(name = "ts")
    public Long ts;

    public abstract String getType();

    public abstract void setPk(String pk);
}
