/*
 * Reuses MasonryTopBar's setup, then replaces its left and right icons with the bookmark masonry
 * images.
 */
package com.misatia.prettydaily.view;

import android.content.Context;
import android.util.AttributeSet;

import com.misatia.prettydaily.R;

public class BookmarkMasonryTopBar extends MasonryTopBar {

	public BookmarkMasonryTopBar(Context context) {
		super(context);
	}

	public BookmarkMasonryTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		super.init();
		leftIcon.setImageResource(R.drawable.bookmark_masonry_left);
		rightIcon.setImageResource(R.drawable.bookmark_masonry_right);
	}
}
