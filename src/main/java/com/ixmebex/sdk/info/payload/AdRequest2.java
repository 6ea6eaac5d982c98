/*
 * Ad request payload. JsonField members are written into the request, and encrypted = true marks
 * the fields that are sent encrypted. The JsonStatusField list ads receives the entries parsed
 * from the response. RequestFactory.createAdRequest fills it, and setPk stores the key under pk.
 */
package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.DebugConfig;
import com.ixmebex.sdk.util.http.annotation.request.JsonField;
import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

import java.util.List;

public class AdRequest2 extends BaseResponse {

	@JsonField(name = "aid")
	public String adId;

	@JsonField(name = "pk")
	public String publisherKey;

	/**
	 * RequestFactory.createAdRequest sets this to 15 on every path.
	 */
	@JsonField(name = "mml")
	public Integer minLength;

	@JsonField(name = "net", encrypted = true)
	public String networkType;

	@JsonField(name = "mnc")
	public String mobileNetworkCode;

	@JsonField(name = "mcc")
	public String mobileCountryCode;

	@JsonField(name = "rs")
	public String resolution;

	@JsonField(name = "ip")
	public String ipAddress;

	@JsonField(name = "lct")
	public String location;

	@JsonField(name = "aw")
	public Integer adWidth;

	@JsonField(name = "ah")
	public Integer adHeight;

	@JsonField(name = "lt")
	public Integer layoutType;

	@JsonField(name = "ct", encrypted = true)
	public String connectionType;

	@JsonField(name = "ctid", encrypted = true)
	public String carrierId;

	@JsonField(name = "pbeg")
	public Integer periodBegin;

	@JsonField(name = "pend")
	public Integer periodEnd;

	@JsonField(name = "bn")
	public String brandName;

	@JsonField(name = "mn", encrypted = true)
	public String modelName;

	@JsonField(name = "os", encrypted = true)
	public String osName;

	@JsonField(name = "dpi")
	public String dpi;

	@JsonField(name = "xdpi")
	public String xDpi;

	@JsonField(name = "ydpi")
	public String yDpi;

	@JsonField(name = "mac", encrypted = true)
	public String macAddress;

	@JsonField(name = "imei", encrypted = true)
	public String imei;

	@JsonField(name = "anid", encrypted = true)
	public String androidId;

	@JsonField(name = "ctmid", encrypted = true)
	public String carrierMid;

	/**
	 * Filled from the response's ad key; each entry is an Ad with its creatives.
	 */
	@JsonStatusField(name = "ad")
	public List<Ad> ads;

	@Override
	public String getType() {
		// Read from DebugConfig.debugUrl on each call.
		return DebugConfig.debugUrl;
	}

	@Override
	public void setPk(String key) {
		publisherKey = key;
	}
}
