package com.misatia.prettydaily.view;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The zoomable image of a gallery page.
 */
public class QImageViewTouch extends ImageViewTouch {
	public QImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
