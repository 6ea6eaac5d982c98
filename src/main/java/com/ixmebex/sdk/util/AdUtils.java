/*
 * Static helpers with no state of their own: asset and stream reading, JSON fields, permission and
 * resource checks, time stamps, and the age check for cached material.
 */
package com.ixmebex.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers the SDK shares: files and streams, assets, JSON fields and permissions.
 */
public class AdUtils {
    /** Cached material older than this is dropped when the cache is read. */
    private static final long MATERIAL_MAX_AGE_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Seventeen digits down to the millisecond plus a five-character zone such as "+0800", 22
     * characters in all.
     */
    private static final String MATERIAL_TIME_PATTERN = "yyyyMMddHHmmssSSSZ";

    /** The folder the ad material cache lives under. */
    public static String getBaseUrl() {
        // The root directory of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static Bitmap loadAssetBitmap(Context context, String path) {
        InputStream in = openAsset(context, path);
        try {
            // A missing asset gives null; the stream is closed even when decoding throws.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Returns null when the asset cannot be opened; otherwise the caller must close the stream.
     */
    public static InputStream openAsset(Context context, String path) {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static void applyBitmap(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Counts the permission as granted if either the calling process or this app holds it.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasResource(Resources resources, int id) {
        try {
            // getResourceName throws NotFoundException for an id that does not exist.
            resources.getResourceName(id);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static Long getJsonString(JSONObject json, String key) throws JSONException {
        // Throws JSONException when the key is missing or its value is not a number.
        return json.getLong(key);
    }

    public static String optJsonString(JSONObject json, String key) {
        // A missing key gives "" rather than null.
        return json.optString(key);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the end of the stream and leaves the stream open.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in) throws IOException {
        try {
            // The stream is closed whether or not reading succeeds.
            return new String(readBytes(in), "UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
        }
    }

    public static String timestamp(String pattern) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /** A cached material file is left out once its time stamp is a week old, or unreadable. */
    public static boolean isExcluded(String fileName) {
        try {
            // A name shorter than 22 characters throws here and so counts as excluded; a week is
            // 604,800,000 ms.
            Date made = new SimpleDateFormat(MATERIAL_TIME_PATTERN, Locale.US).parse(fileName.substring(0, 22));
            return System.currentTimeMillis() - made.getTime() > MATERIAL_MAX_AGE_MILLIS;
        } catch (ParseException | RuntimeException e) {
            return true;
        }
    }

    /** Whether the text matches any of the patterns. */
    public static boolean matches(String text, String[] patterns) {
        for (String pattern : patterns) {
            // String.matches needs the whole text to match; null text, or an empty pattern list,
            // gives false.
            if (text != null && text.matches(pattern)) return true;
        }
        return false;
    }

    public static int applyScale(int value, float scale) {
        // Truncates toward zero: 15 at scale 1.5 gives 22.
        return (int) (value * scale);
    }
}
