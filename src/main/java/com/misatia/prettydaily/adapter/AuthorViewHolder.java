/*
 * Holds one author row's views and its current list position, and is stored as the row's tag by
 * AuthorListAdapter.
 */
package com.misatia.prettydaily.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.prettydaily.view.FollowButton;

class AuthorViewHolder {

    final AuthorListAdapter adapter;

    ImageView authorImage;

    TextView blogName;
    TextView homepage;

    FollowButton followButton;

    int position;

    AuthorViewHolder(AuthorListAdapter adapter) {
        this.adapter = adapter;
    }

}
