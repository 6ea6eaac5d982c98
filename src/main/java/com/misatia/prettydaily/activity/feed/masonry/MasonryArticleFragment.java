/*
 * Both constructors set the inherited masonry flag, with or without a category name passed up to
 * MasonryListFragment.
 */
package com.misatia.prettydaily.activity.feed.masonry;

import com.misatia.prettydaily.activity.feed.masonry.list.MasonryListFragment;

/**
 * The article feed in the masonry view.
 */
public class MasonryArticleFragment extends MasonryListFragment {
	public MasonryArticleFragment() {
		masonry = true;
	}

	public MasonryArticleFragment(String categoryName) {
		super(categoryName);
		masonry = true;
	}
}
