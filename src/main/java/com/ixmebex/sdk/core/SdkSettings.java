/*
 * Process-wide singleton that holds the app id, the session key and the key strings used when
 * requests are sent. The first init call marks the state as starting and installs the request
 * loader. It then starts EventTracker, resolves the app id, derives encryptedKey from the public
 * key and a fresh random string, and either registers the client or pauses or resumes SdkConfig.
 * Later init calls only replace the stored context and, once the SDK has started, call
 * SdkConfig.pauseAll.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.util.common.ManifestUtils;
import com.ixmebex.sdk.util.common.RandomUtils;
import com.ixmebex.sdk.util.crypto.CryptoUtils;

public class SdkSettings {

	private String appId;
	private String encryptedKey;
	private String rsaKey;
	private String sessionKey;
	private static String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKVPm46BYIRYNAyFljzKDnKD93/sqjj/n4DWxmaLQjxBHkThdILsS1Ye7lel61reWt8eis4wXfFfkCjXlDe5MV8CAwEAAQ==";
	// 1 = not started, 2 = starting, 3 = started
	private volatile int initState = 1;
	private String randomKey;
	private Context context;
	private static String hexKey = "F42564A103BB485EC81B5939E5C3F318";
	private static SdkSettings instance;
	private static String defaultKey = "thisisencryptstring";

	public static synchronized SdkSettings getInstance() {
		if (instance == null) {
			instance = new SdkSettings();
		}
		return instance;
	}

	/**
	 * Runs while initState is 2. With logging enabled, a ClientRegistrar registers only when an
	 * active network exists, and otherwise SdkConfig.resumeAll runs. With logging disabled,
	 * SdkConfig.pauseAll runs instead.
	 */
	private void startSdk(Context context2) {
		EventTracker.getInstance().initialize(context2);
		EventTracker.getInstance().start();
		// The manifest meta-data "ixmebex_app_id" is read only when no app id was set beforehand.
		if (TextUtils.isEmpty(appId)) {
			appId = ManifestUtils.getMetaData(context2, context2.getPackageName(), "ixmebex_app_id");
		}
		setupKeys(context2, publicKey);
		if (SdkConfig.logEnabled) {
			ConnectivityManager cm = (ConnectivityManager) context2
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				ClientRegistrar registrar = new ClientRegistrar();
				registrar.register(context2);
			} else {
				SdkConfig.resumeAll();
			}
		} else {
			SdkConfig.pauseAll();
		}
	}

	private void initCache() {
		AdLoaderHelper.reflectiveLoader = new RequestTask<>();
	}

	/**
	 * Synchronized, so the 1→2→3 transition and startSdk run at most once even with concurrent
	 * callers. The context is replaced on every call, before the state is checked.
	 */
	public synchronized void init(Context activity) {
		context = activity;
		if (initState == 3) {
			SdkConfig.pauseAll();
		}
		if (initState == 1) {
			initState = 2;
			initCache();
			startSdk(activity);
			initState = 3;
		}
	}

	protected synchronized void setupKeys(Context context, String key) {
		rsaKey = key;
		randomKey = RandomUtils.randomString(16, false);
		try {
			encryptedKey = CryptoUtils.encode(CryptoUtils.encrypt(key, randomKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	synchronized void setSessionKey(String key) {
		sessionKey = key;
	}

	public synchronized void attachContext(Context context) {
		EventTracker.getInstance().attachContext(context);
	}

	public boolean isInitialized() {
		return initState != 1;
	}

	/**
	 * A null or empty session key falls back to defaultKey, so this never returns null.
	 */
	public synchronized String getSessionKey() {
		return TextUtils.isEmpty(sessionKey) ? defaultKey : sessionKey;
	}

	synchronized void resetSessionKey() {
		sessionKey = defaultKey;
	}

	/**
	 * True only after a non-empty session key that differs from defaultKey has been set.
	 */
	synchronized boolean isKeyChanged() {
		return !defaultKey.equals(getSessionKey());
	}

	public String getRandomKey() {
		return randomKey;
	}

	public String getEncryptedKey() {
		return encryptedKey;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Gives the application context of the last context passed to init, or null before the first
	 * init.
	 */
	public Context getContext() {
		return context == null ? null : context.getApplicationContext();
	}

	public String getHexKey() {
		return hexKey;
	}
}
