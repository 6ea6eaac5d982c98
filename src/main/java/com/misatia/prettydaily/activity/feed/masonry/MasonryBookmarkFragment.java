package com.misatia.prettydaily.activity.feed.masonry;

import com.misatia.prettydaily.activity.feed.masonry.list.BookmarkListFragment;

/**
 * The bookmarked blogs in the masonry view.
 */
public class MasonryBookmarkFragment extends BookmarkListFragment {
	public MasonryBookmarkFragment() {
		masonry = true;
	}
}
