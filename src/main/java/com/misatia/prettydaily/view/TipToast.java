/*
 * A Toast whose view is one styled TextView kept in a field, so setText can change the message
 * while it shows; create sets the text, duration and gravity in one call.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.misatia.prettydaily.R;

/**
 * A short note over the screen at a given place, whose text can change while it shows.
 */
public class TipToast extends Toast {
	private final TextView text;

	private TipToast(Context context) {
		super(context);
		text = new TextView(context);
		// Translucent black: alpha 0xCC over black.
		text.setBackgroundColor(0xCC000000);
		text.setTextColor(context.getResources().getColor(R.color.white));
		text.setGravity(Gravity.CENTER);
		// 8 dp in pixels, for example 16 px at density 2.0; the left and right sides get twice
		// that, 32 px.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding * 2, padding, padding * 2, padding);
		setView(text);
	}

	public static TipToast create(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
		TipToast toast = new TipToast(context);
		toast.setText(message);
		toast.setDuration(duration);
		toast.setGravity(gravity, xOffset, yOffset);
		return toast;
	}

	public void setText(String message) {
		text.setText(message);
	}
}
