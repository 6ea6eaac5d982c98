/*
 * Builds the three request payloads from shared device data. Each factory method gets a DeviceInfo
 * for the SDK's application context and copies network fields into a new object. Each one also
 * sets ts to the current time, fmt to json and ver to 1. createAdRequest pulls device details
 * through createAppRequest when logging is off. createConfigRequest builds the payload that
 * AdListTask sends with track events.
 */
package com.ixmebex.sdk.info.payload;

import android.content.Context;
import android.os.Build;

import com.ixmebex.sdk.DialogText;
import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.core.SdkSettings;

import java.lang.ref.SoftReference;

public class RequestFactory {

	/**
	 * Read by getDeviceInfo; when it is null or its referent has been cleared by the garbage
	 * collector, device data is built afresh.
	 */
	private static SoftReference<DeviceInfo> cachedDeviceInfo;

	public static AdRequest2 createAdRequest(String adId) {
		DeviceInfo deviceInfo = getDeviceInfo(SdkSettings.getInstance()
				.getContext());
		AdRequest2 request = new AdRequest2();
		request.adId = adId;

		// With logging enabled, only the session key goes into pk and the device fields stay
		// unset. Otherwise, the device details are copied from a newly built AppRequest and pk
		// stays null.
		if (SdkConfig.logEnabled) {
			request.publisherKey = SdkSettings.getInstance().getSessionKey();
		} else {
			AppRequest appReq = createAppRequest();
			request.brandName = appReq.brandName;
			request.modelName = appReq.modelName;
			request.osName = appReq.osName;
			request.dpi = appReq.dpi;
			request.xDpi = appReq.xDpi;
			request.yDpi = appReq.yDpi;
			request.macAddress = appReq.macAddress;
			request.imei = appReq.imei;
			request.androidId = appReq.androidId;
			request.carrierMid = appReq.carrierMid;
		}
		request.minLength = 15;
		request.networkType = deviceInfo.networkType;
		request.mobileNetworkCode = deviceInfo.mobileNetworkCode;
		request.mobileCountryCode = deviceInfo.mobileCountryCode;
		request.resolution = deviceInfo.screenSize;
		request.ipAddress = deviceInfo.ipAddress;
		// Longitude comes first, then latitude, joined by a comma; for example, values 12.5 and
		// 41.9 give "12.5,41.9".
		request.location = DialogText.longitude + "," + DialogText.latitude;
		request.ts = System.currentTimeMillis();
		request.fmt = "json";
		request.ver = "1";
		return request;
	}

	private static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = null;
		if (cachedDeviceInfo != null) {
			info = cachedDeviceInfo.get();
		}
		// Falls back to reading everything from the context, which queries the connectivity and
		// telephony services.
		if (info == null) {
			info = DeviceInfo.fromContext(context);
		}
		return info;
	}

	public static ReportInfo createConfigRequest() {
		DeviceInfo deviceInfo = getDeviceInfo(SdkSettings.getInstance()
				.getContext());

		ReportInfo request = new ReportInfo();
		request.pk = SdkSettings.getInstance().getSessionKey();
		request.net = deviceInfo.networkType;
		request.mnc = deviceInfo.mobileNetworkCode;
		request.mcc = deviceInfo.mobileCountryCode;
		request.ip = deviceInfo.ipAddress;
		request.lct = DialogText.longitude + "," + DialogText.latitude;
		request.ts = System.currentTimeMillis();
		request.fmt = "json";
		request.ver = "1";
		return request;
	}

	public static AppRequest createAppRequest() {
		DeviceInfo deviceInfo = getDeviceInfo(SdkSettings.getInstance()
				.getContext());
		AppRequest request = new AppRequest();
		request.appId = SdkSettings.getInstance().getAppId();

		request.brandName = Build.BRAND;
		request.modelName = deviceInfo.model;
		request.osName = deviceInfo.osVersion;
		request.resolution = deviceInfo.screenSize;
		request.dpi = deviceInfo.densityDpi;
		request.xDpi = deviceInfo.xDpi;
		request.yDpi = deviceInfo.yDpi;
		request.macAddress = deviceInfo.macAddress;
		request.imei = deviceInfo.imei;
		request.androidId = deviceInfo.androidId;
		request.networkType = deviceInfo.networkType;
		request.mobileNetworkCode = deviceInfo.mobileNetworkCode;
		request.mobileCountryCode = deviceInfo.mobileCountryCode;
		request.ipAddress = deviceInfo.ipAddress;
		request.ts = System.currentTimeMillis();
		request.fmt = "json";
		request.ver = "1";
		request.userAgent = SdkConfig.getUserAgent();
		return request;
	}

}
