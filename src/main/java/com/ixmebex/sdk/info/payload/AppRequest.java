/*
 * App-level request payload that RequestFactory.createAppRequest fills with the app id, device
 * details, network codes and user agent. The encrypted flags mark the fields sent encrypted. The
 * response fills publicKey and publisherKey from the pubk and pk keys.
 */
package com.ixmebex.sdk.info.payload;

import com.ixmebex.sdk.DebugConfig;
import com.ixmebex.sdk.util.http.annotation.request.JsonField;
import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

public class AppRequest extends BaseResponse {

	@JsonField(name = "appid")
	public String appId;

	@JsonField(name = "bn")
	public String brandName;

	@JsonField(name = "mn", encrypted = true)
	public String modelName;

	@JsonField(name = "os", encrypted = true)
	public String osName;

	@JsonField(name = "mcc")
	public String mobileCountryCode;

	@JsonField(name = "rs")
	public String resolution;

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

	@JsonField(name = "net", encrypted = true)
	public String networkType;

	@JsonField(name = "mnc")
	public String mobileNetworkCode;

	@JsonField(name = "ip")
	public String ipAddress;

	@JsonField(name = "ua", encrypted = true)
	public String userAgent;

	@JsonStatusField(name = "pubk")
	public String publicKey;

	@JsonStatusField(name = "pk")
	public String publisherKey;

	@Override
	public String getType() {
		// Read from DebugConfig.debugTag on each call.
		return DebugConfig.debugTag;
	}

	/**
	 * Empty, so a key passed in here is dropped, unlike AdRequest2.setPk, which stores it.
	 */
	@Override
	public void setPk(String key) {
	}
}
