/*
 * Decodes the bounds first, then the pixels at the largest power-of-two sample that keeps both
 * sides at or above the request.
 */
package com.misatia.prettydaily.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image bytes at the smallest power-of-two sample that still covers the requested size.
 */
public class ImageDecoder {
	public static Bitmap decode(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// Example: a 1200x800 image for 300x300 gives 600x400, so the sample becomes 2. At sample
		// 4 it would be 300x200, which is too short, so it stays 2.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
