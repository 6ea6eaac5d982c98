/*
 * Snapshot of device and network data used to fill outgoing requests. fromContext reads build
 * info, display metrics, identifiers, the active network type and the SIM operator in one pass.
 * The network type becomes 2G, 3G, 4G, WIFI or OTHER, or stays null for unmatched type names. The
 * SIM operator string supplies the country and network codes.
 */
package com.ixmebex.sdk.info.payload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixmebex.sdk.util.common.AndroidIdUtils;
import com.ixmebex.sdk.util.common.ImeiUtils;

public class DeviceInfo {

	public String model;
	public String osVersion;
	public String screenSize;
	public String densityDpi;
	public String macAddress;
	public String imei;
	public String androidId;
	public String xDpi;
	public String yDpi;

	public String networkType;
	public String mobileCountryCode;
	public String mobileNetworkCode;
	public String ipAddress;

	public static DeviceInfo fromContext(Context context) {
		DeviceInfo result = new DeviceInfo();
		result.model = Build.MODEL;
		result.osVersion = "Android " + Build.VERSION.RELEASE;
		result.screenSize = getScreenSize(context);
		result.densityDpi = String.valueOf(context.getResources()
				.getDisplayMetrics().densityDpi);
		result.xDpi = String.valueOf(context.getResources()
				.getDisplayMetrics().xdpi);
		result.yDpi = String.valueOf(context.getResources()
				.getDisplayMetrics().ydpi);
		result.imei = ImeiUtils.getImei(context);
		result.androidId = AndroidIdUtils.getAndroidId(context);
		ConnectivityManager mConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Starts empty, so when there is no active network the empty-string case below yields
		// OTHER.
		String netType = "";
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
		    netType = mNetworkInfo.getTypeName();
		}
		TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only these exact spellings are matched; any other type name or transport leaves
		// networkType null.
		switch (netType){
		case "MOBILE":
		case "mobile":
			switch (tm.getNetworkType()){
			// 2g
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case 16://NETWORK_TYPE_GSM:
				result.networkType = "2G";
				break;
			// 3g
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				result.networkType = "3G";
				break;
			// 4g
			case TelephonyManager.NETWORK_TYPE_LTE:
				result.networkType = "4G";
				break;
			// Any mobile subtype not listed above maps to OTHER.
			default:
				result.networkType = "OTHER";
				break;
			}
			break;
		case "wifi":
		case "WIFI":
			result.networkType = "WIFI";
			break;
		case "":
			result.networkType = "OTHER";
			break;
		}
		
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator string starts with the three-digit country code followed by the network
		// code. For example, 310260 gives mcc 310 and mnc 26, so a third network-code digit is
		// dropped. Strings shorter than five characters leave both codes null.
		String imsi = telManager.getSimOperator();
		if (imsi.length() >= 5) {
			String mcc = imsi.substring(0, 3);
			String mnc = imsi.substring(3, 5);
			result.mobileCountryCode = mcc;
			result.mobileNetworkCode = mnc;
		}
		return result;
	}

	private static String getScreenSize(Context context) {

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();

		if (displayMetrics == null)
			return "";

		// For example, 1080 by 1920 pixels gives "1080x1920".
		return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
	}

}
