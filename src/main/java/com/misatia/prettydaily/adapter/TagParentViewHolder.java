package com.misatia.prettydaily.adapter;

import android.widget.TextView;

import com.misatia.prettydaily.model.Tag;

/**
 * This is an efficient viewholder. It places the items in a view as tag to avoid getting their pointers by
 * findViewById from the view.
 */
class TagParentViewHolder {

    final TagParentAdapter adapter;

    TextView text;
    /**
     * Tag last bound to this row. It changes when the row is recycled.
     */
    Tag tag;

    TagParentViewHolder(TagParentAdapter adapter) {
        this.adapter = adapter;
    }

}
