/*
 * Filename filter that AdCompleteReceiver uses to find the record for one download. Names look
 * like the fixed prefix, then a 14-digit timestamp, one separator character, the download id and
 * an extension. Files whose timestamp isOlderThanMaxAge reports as expired are deleted while being
 * checked.
 */
package com.ixmebex.sdk.view;

import android.content.Context;

import com.ixmebex.sdk.util.common.Logger;

import java.io.File;
import java.io.FilenameFilter;

class CompleteFileFilter implements FilenameFilter {

	final AdCompleteReceiver receiver;
	final Context context;
	final Long downloadId;

	CompleteFileFilter(AdCompleteReceiver receiver, Context c, Long id) {
		this.receiver = receiver;
		this.context = c;
		this.downloadId = id;
	}

	@Override
	public boolean accept(File dir, String filename) {
		if (filename.startsWith("adchina_ad_download_")) {

			// the 14 characters after the prefix are the file's timestamp
			if (receiver.isOlderThanMaxAge(filename.substring(
					"adchina_ad_download_".length(),
					"adchina_ad_download_".length() + 14))) {

				Logger.info(this, filename + "file is out of date");
				context.getFileStreamPath(filename).delete();

			}

			// The name must extend at least two characters past the separator. For example, prefix
			// + 14 timestamp digits + "_42.dat" yields the text between position prefix+15 and the
			// last dot, "42".
			if (filename.length() > "adchina_ad_download_"
					.length() + 16) {

				String name;
				name = filename.substring("adchina_ad_download_"
						.length() + 15, filename.lastIndexOf("."));
			
				// Compares against the decimal form of the Long id, so "042" would not match 42.
				return name.equals(String.valueOf(downloadId));
			}
		}
		return false;
	}
}
