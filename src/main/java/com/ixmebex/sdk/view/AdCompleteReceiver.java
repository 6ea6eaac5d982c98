/*
 * Handles the system's download-complete broadcast by looking up the finished download through
 * DownloadManager, reached entirely by reflection and only on API level 9 or higher. If the
 * download succeeded and is an Android package, it starts a view intent for the file so the user
 * is offered the installer. It then uses CompleteFileFilter to find the app-private record named
 * for the same download id, reads and decrypts it with CryptoHelper, passes the text to
 * sendDownloadEvent and deletes the record. While listing, the filter also deletes records whose
 * embedded timestamp is older than maxAgeSeconds, using isOlderThanMaxAge here.
 */
package com.ixmebex.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.core.CryptoHelper;
import com.ixmebex.sdk.core.EventTracker;
import com.ixmebex.sdk.info.payload.TrackEvent;
import com.ixmebex.sdk.util.AdUtils;
import com.ixmebex.sdk.util.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCompleteReceiver  extends BroadcastReceiver {

	/**
	 * Seven days in seconds: 60 * 60 * 24 * 7 = 604800.
	 */
	private final int maxAgeSeconds  = 60 * 60 * 24 * 7;
	
	/**
	 * Expects a 14-character yyyyMMddHHmmss stamp read in the default time zone. Text that fails
	 * to parse leaves older at true, so an unreadable stamp counts as expired. For example, a
	 * stamp eight days back gives 691200 seconds, which is at least 604800, so it returns true.
	 */
	final boolean isOlderThanMaxAge(String path) {
		boolean older = true;
		try {
			SimpleDateFormat source = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d = source.parse(path);
			long now = new Date().getTime();
			long created = d.getTime();
			// older than seven days
			older = (now - created) / 1000 >= maxAgeSeconds;
		} catch (ParseException e) {
		}
		return older;
	}
	
	/**
	 * Does nothing unless SdkConfig.debugEnabled is set or the text is empty. The record is read
	 * as JSON: aid, bid, cid, contid and index go into startTime, endTime, duration, offset and
	 * size; the current time in milliseconds goes into url; the optional message and ext go into
	 * referrer and clickId. The event is sent with index 12, and malformed JSON is printed and
	 * dropped.
	 */
	private void sendDownloadEvent(String json) {
		if (!SdkConfig.debugEnabled) return;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				TrackEvent trackEvent = new TrackEvent();
				trackEvent.index = 12;
				trackEvent.startTime = AdUtils.getJsonString(jo, "aid");
				trackEvent.endTime = AdUtils.getJsonString(jo, "bid");
				trackEvent.duration = AdUtils.getJsonString(jo, "cid");
				trackEvent.offset = AdUtils.getJsonString(jo, "contid");
				trackEvent.size = AdUtils.getJsonString(jo, "index");
				trackEvent.url = String.valueOf(System.currentTimeMillis());
				trackEvent.referrer = AdUtils.optJsonString(jo, "message");
				trackEvent.clickId = AdUtils.optJsonString(jo, "ext");
				EventTracker.getInstance().track(trackEvent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onReceive(Context c, Intent intent) {

		// Build.VERSION.SDK is a string, so it is parsed here; DownloadManager exists from API
		// level 9 on.
		if(Integer.valueOf(Build.VERSION.SDK) >= 9){
			try {
				String action = intent.getAction();
				Class<?> object = getClass().getClassLoader().loadClass("android.app.DownloadManager");
				Field field = object.getField("ACTION_DOWNLOAD_COMPLETE");
				// Any broadcast whose action is not ACTION_DOWNLOAD_COMPLETE is ignored.
				if (field.get(null).toString().equals(action)) {

					Object iObject = c.getSystemService(Context.DOWNLOAD_SERVICE);

					Field field1 = object.getField("EXTRA_DOWNLOAD_ID");
					// A missing id extra falls back to 0.
					Long id = intent.getLongExtra(field1.get(null).toString(), 0);

					// Builds a DownloadManager.Query filtered to this single id and runs it
					// against the system service.
					Class query = getClass().getClassLoader().loadClass("android.app.DownloadManager$Query");

					Object cObject = query.newInstance();
					Method method = query.getMethod("setFilterById", new Class[]{long[].class});
					method.invoke(cObject, new long[]{id});

					Method method1 = object.getMethod("query", new Class[]{query});
					Cursor cursor = (Cursor) method1.invoke(iObject, cObject );

					// An empty cursor, meaning the id is unknown to the download manager, ends
					// handling.
					if (cursor.moveToFirst()) {

						Field field2Status = object.getField("COLUMN_STATUS");
						int status = cursor.getInt(cursor.getColumnIndex(field2Status.get(null).toString()));
						Field field2Local = object.getField("COLUMN_LOCAL_URI");
						String uri = cursor.getString(cursor.getColumnIndex(field2Local.get(null).toString()));
						Field field2URI = object.getField("COLUMN_URI");
						cursor.getString(cursor.getColumnIndex(field2URI.get(null).toString()));
						Field field2MT = object.getField("COLUMN_MEDIA_TYPE");
						String mediaType = cursor.getString(cursor.getColumnIndex(field2MT.get(null).toString()));

						// Status constants are read by reflection too; any other status, such as
						// pending or paused, falls through silently.
						if (status == object.getField("STATUS_SUCCESSFUL").getInt(null) ) {
							Logger.info(this,"download is done.  Uri = " + uri);

							// FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is
							// not an activity.
							if(mediaType.equals("application/vnd.android.package-archive")){

								Intent ins = new Intent(Intent.ACTION_VIEW);
								ins.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ins.setDataAndType(Uri.parse(uri),
										"application/vnd.android.package-archive");
								c.startActivity(ins);
							}

							File file1 = c.getFilesDir();
							File[] fileList = file1.listFiles();
							for (int i = 0; i < fileList.length; i++) {
								fileList[i].getName();
							}


							if (file1.exists()) {
								// The filter accepts only names carrying this download id and
								// deletes stale files as a side effect. Only the first match is
								// read.
								String adCodeList[] = file1.list(new CompleteFileFilter(this, c, id));
								if (adCodeList.length > 0) {

									// open file
									FileInputStream fis = c.openFileInput(adCodeList[0]);

									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									int len = 0;
									byte[] buffer = new byte[1024];
									// Copies the whole file into memory in 1024-byte chunks before
									// decrypting.
									while ((len = fis.read(buffer)) != -1) {
										bos.write(buffer, 0, len);
									}
									bos.flush();
									bos.close();
									fis.close();

									// decrypt data
									byte[] adCodeByte = CryptoHelper.getInstance().decrypt(bos.toByteArray());

									// Decodes the decrypted bytes with the platform default
									// charset.
									String adCode = new String(adCodeByte);

									if (!TextUtils.isEmpty(adCode)) {
										sendDownloadEvent(adCode);
									}

									// delete local ad code file
									c.getFileStreamPath(adCodeList[0]).delete();

								}
							} //end if file1.exists()

						} else if (status == object.getField("STATUS_FAILED").getInt(null)) {
							Logger.info(this, "download file fail");
						}
					}
				}//end if download complete
			} catch (Exception e) {
				// Any failure, including reflection lookups and I/O, is logged and swallowed so
				// the receiver returns normally.
				Logger.error(this, "AdCompleteReceiver error : " + e.toString());
			}
		}
	}
}
