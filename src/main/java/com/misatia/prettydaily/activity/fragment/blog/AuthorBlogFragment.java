/*
 * Both constructors set the inherited masonry flag, so the author's blogs show as cards even when
 * the framework re-creates the fragment without the author.
 */
package com.misatia.prettydaily.activity.fragment.blog;

import com.misatia.prettydaily.activity.feed.masonry.list.AuthorBlogListFragment;
import com.misatia.prettydaily.model.Author;

/**
 * One author's blogs in the masonry view.
 */
public class AuthorBlogFragment extends AuthorBlogListFragment {
	public AuthorBlogFragment() {
		masonry = true;
	}

	public AuthorBlogFragment(Author author) {
		super(author);
		masonry = true;
	}
}
