package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.util.serial.annotation.request.RequestParam;
import com.ixmebex.sdk.util.serial.annotation.response.ResponseParam;

public abstract class BaseResponse {
    @RequestParam(name = "ver")
    public String ver;
    @RequestParam(name = "fmt")
    public String fmt;
    @ResponseParam(name = "status")
    public String status;
    @ResponseParam(name = "errcode")
    public Integer errcode;
    @RequestParam(name = "ts")
    public Long ts;

    public abstract String getType();

    public abstract void setPk(String pk);
}
