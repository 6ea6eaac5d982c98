package com.misatia.prettydaily.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.misatia.prettydaily.imageloader.ImageCache;
import com.misatia.prettydaily.imageloader.ImageLoader;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * App-wide state kept in static members. The session, the reading history, the
 * layout choice and the ad and rate-reminder times live in the "prettydaily" preferences; the
 * server's system properties and the image caches live in memory.
 */
public class PrettyDailyApp {
	/** After 30 idle minutes a screen that comes back restarts the app through LaunchActivity. */
	private static final long INACTIVE_MILLIS = 30 * 60 * 1000L;
	/** At most one interstitial a day. */
	private static final long ADS_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;
	/** The rate reminder comes back a week after it was last shown. */
	private static final long REMIND_RATE_MILLIS = 7 * 24 * 60 * 60 * 1000L;

	/** Width and height of the screen in pixels. */
	public static int[] screenSize = new int[2];
	/** Stalled article loads in a row, counted by the article screen. */
	public static int sessionCount = 0;

	private static Context context;
	private static SharedPreferences prefs;
	private static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());
	private static boolean cacheLoaded = false;
	private static long lastActive;
	private static long lastOpen;
	private static Calendar lastBlogCreate = Calendar.getInstance();
	private static ImageCache globalImageCache;
	private static ImageCache pagerImageCache;

	/**
	 * The application. It is nested because the framework's hidden Context.getUserId() would
	 * clash with the static getUserId() here.
	 */
	public static class App extends Application {
		@Override
		public void onCreate() {
			super.onCreate();
			init(this);
		}
	}

	static void init(Context app) {
		context = app.getApplicationContext();
		prefs = context.getSharedPreferences("prettydaily", Context.MODE_PRIVATE);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenSize[0] = metrics.widthPixels;
		screenSize[1] = metrics.heightPixels;
		globalImageCache = new ImageCache(1 / 8f);
		pagerImageCache = new ImageCache(1 / 4f);
		// The first start counts as the last ad and the last rate reminder, so neither comes
		// before its interval has passed.
		if (!prefs.contains("first_start")) {
			long now = System.currentTimeMillis();
			prefs.edit().putLong("first_start", now).putLong("last_ads_shown", now)
					.putLong("last_remind_rate", now).apply();
		}
		resetSession();
		sessionCount = 0;
		loadLastOpen();
		loadLastBlogCreate();
	}

	public static void touchLastActive() {
		lastActive = System.currentTimeMillis();
	}

	public static boolean isInactive() {
		return System.currentTimeMillis() - lastActive > INACTIVE_MILLIS;
	}

	public static boolean isCacheLoaded() {
		return cacheLoaded;
	}

	public static void setCacheLoaded(boolean loaded) {
		cacheLoaded = loaded;
	}

	/** Starts over: the server's properties are loaded again on the next launch. */
	public static void resetSession() {
		cacheLoaded = false;
		cache.clear();
		touchLastActive();
	}

	public static Object getCache(String key) {
		return cache.get(key);
	}

	public static void putCache(String key, Object value) {
		cache.put(key, value);
	}

	public static boolean isLoggedIn() {
		return prefs.getString("token", null) != null;
	}

	public static String getUserId() {
		return prefs.getString("user_id", "");
	}

	public static String getFullname() {
		return prefs.getString("fullname", "");
	}

	public static String getFbuid() {
		return prefs.getString("fbuid", "");
	}

	/** The token the server issued at login; null when logged out. */
	public static String getToken() {
		return prefs.getString("token", null);
	}

	public static void saveUserSession(String userId, String fullname, String fbuid, String token) {
		prefs.edit().putString("user_id", userId).putString("fullname", fullname)
				.putString("fbuid", fbuid).putString("token", token).apply();
	}

	public static void clearUserSession() {
		prefs.edit().remove("user_id").remove("fullname").remove("fbuid").remove("token").apply();
	}

	/** An id made once per installation, sent to the server with every request. */
	public static String getDeviceSignature() {
		String signature = prefs.getString("device_signature", null);
		if (signature == null) {
			signature = UUID.randomUUID().toString();
			prefs.edit().putString("device_signature", signature).apply();
		}
		return signature;
	}

	public static String getDevicePushToken() {
		return prefs.getString("device_push_token", "");
	}

	public static void setDevicePushToken(String token) {
		prefs.edit().putString("device_push_token", token).apply();
	}

	/** Layout type 2, the default, is the list; 1 is the masonry view. */
	public static boolean isDefaultLayout() {
		return prefs.getInt("layout_view_type", 2) == 2;
	}

	public static void setLayoutViewType(int type) {
		prefs.edit().putInt("layout_view_type", type).apply();
	}

	public static boolean shouldShowAds() {
		return System.currentTimeMillis() - prefs.getLong("last_ads_shown", 0) >= ADS_INTERVAL_MILLIS;
	}

	public static void saveLastAdsShown() {
		prefs.edit().putLong("last_ads_shown", System.currentTimeMillis()).apply();
	}

	public static boolean shouldShowRemindRate() {
		return prefs.getBoolean("alert_remind_rate", true)
				&& System.currentTimeMillis() - prefs.getLong("last_remind_rate", 0) >= REMIND_RATE_MILLIS;
	}

	public static void saveLastRemindRate(Date date) {
		prefs.edit().putLong("last_remind_rate", date.getTime()).apply();
	}

	public static void saveLastRemindRateNow() {
		saveLastRemindRate(new Date());
	}

	public static void setAlertRemindRate(boolean alert) {
		prefs.edit().putBoolean("alert_remind_rate", alert).apply();
	}

	/** When the campaign list was last opened; the server counts the campaigns since then. */
	public static void loadLastOpen() {
		lastOpen = prefs.getLong("last_open_activity", 0);
	}

	public static long getLastOpen() {
		return lastOpen;
	}

	/** The campaign list is open: its badge clears now and the count starts again from here. */
	public static void markOpenActivity() {
		lastOpen = System.currentTimeMillis();
		prefs.edit().putLong("last_open_activity", lastOpen).apply();
		HashMap<String, Object> activity = new HashMap<String, Object>();
		activity.put("count", 0);
		putCache("activity", activity);
	}

	/**
	 * The newest create time seen in the last session. Blogs created after it are new in this
	 * session; what this session sees counts from the next launch on.
	 */
	public static void loadLastBlogCreate() {
		lastBlogCreate = Calendar.getInstance();
		lastBlogCreate.setTimeInMillis(prefs.getLong("last_blog_create", 0));
	}

	public static Calendar getLastBlogCreateTime() {
		return lastBlogCreate;
	}

	public static synchronized void updateLastBlogCreate(Calendar createTime) {
		if (createTime.getTimeInMillis() > prefs.getLong("last_blog_create", 0)) {
			prefs.edit().putLong("last_blog_create", createTime.getTimeInMillis()).apply();
		}
	}

	public static synchronized void markBlogRead(String blogId) {
		Set<String> read = new HashSet<String>(prefs.getStringSet("read_blogs", new HashSet<String>()));
		read.add(blogId);
		prefs.edit().putStringSet("read_blogs", read).apply();
	}

	public static boolean isBlogRead(String blogId) {
		return prefs.getStringSet("read_blogs", Collections.<String>emptySet()).contains(blogId);
	}

	/** Banners show only to readers of more than ten articles. */
	public static boolean hasReadOverTen() {
		return prefs.getStringSet("read_blogs", Collections.<String>emptySet()).size() > 10;
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static int dpToPx(float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static ImageCache getGlobalImageCache() {
		return globalImageCache;
	}

	public static ImageCache getPagerImageCache() {
		return pagerImageCache;
	}

	public static ImageLoader createImageLoader(Context context, int size) {
		ImageLoader loader = new ImageLoader();
		ImageLoader.REQUIRED_SIZE = size;
		return loader;
	}
}
