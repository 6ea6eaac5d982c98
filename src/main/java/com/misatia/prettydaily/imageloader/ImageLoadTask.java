/*
 * Downloads an image from a URL on a background thread and decodes it to the loader's required
 * size. It then stores the image in the loader's cache and shows it in the target view on the main
 * thread. doInBackground hands the params to load, which fetches through loadBitmap and caches the
 * result, and onPostExecute passes that result to showBitmap. A failed download or decode yields
 * null, which showBitmap turns into an error image for zoomable views.
 */
package com.misatia.prettydaily.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.util.Settings;
import com.misatia.prettydaily.view.QImageViewTouch;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AsyncTask {
	final ImageLoader loader;
	private Object argument;
	private final ImageView target;

	public ImageLoadTask(ImageLoader loader, ImageView target) {
		this.loader = loader;
		this.target = target;
	}

	/**
	 * Reads the whole response body into memory in 1024-byte chunks, then decodes the bytes with
	 * both bounds set to ImageLoader.REQUIRED_SIZE. Any exception, including a malformed URL,
	 * leaves bitmap null, and the finally block disconnects and closes the streams whatever
	 * happened.
	 */
	public Bitmap loadBitmap(String urlString) {
		Settings.init();
		ByteArrayOutputStream baos = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		byte[] data;
		Bitmap bitmap = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			in = new BufferedInputStream(urlConnection.getInputStream(),
					4096);
			baos = new ByteArrayOutputStream();
			out = new BufferedOutputStream(baos, 4096);
			
			byte[] buffer = new byte[1024];
			int size;
			while (true) {
				size = in.read(buffer, 0, buffer.length);
				if (size == -1)
					break;
				baos.write(buffer, 0, size);
				baos.flush();
			}
			
			data = baos.toByteArray();
			bitmap = ImageDecoder.decode(data, ImageLoader.REQUIRED_SIZE, ImageLoader.REQUIRED_SIZE);
		} catch (Exception e) {
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
				if (baos != null)
					baos.close();
			} catch (Exception fe) {
			}
		}
		
		return bitmap;
	}

	protected Bitmap load(Object... params) {
		// String.valueOf turns a null argument into the text "null", which has no protocol, so the
		// URL constructor throws and the result is a null bitmap.
		argument = params[0];
		// params[0] should be a string
		String k = String.valueOf(argument);
		Bitmap bmp = null;
		if (bmp == null) {
			bmp = loadBitmap(k);
		}
		// Only successful loads are cached, keyed by the URL string.
		if (bmp != null && loader.cache != null) {
			loader.cache.put(k, bmp);
		}
		return bmp;
	}

	protected void showBitmap(Bitmap bmp) {
		if (target == null) {
			if (bmp != null)
				bmp.recycle();
			return;
		}
		
		if (bmp == null) {
			if (target instanceof QImageViewTouch) {
				// 這一段不能搬到 load method 裡面，不然會有 thread 問題
				((QImageViewTouch) target).setDisplayType(DisplayType.NONE);
				((QImageViewTouch) target).setScaleEnabled(false);
				target.setImageResource(R.drawable.image_error);
			}
		} else {
			target.setImageBitmap(bmp);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return load(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
}
