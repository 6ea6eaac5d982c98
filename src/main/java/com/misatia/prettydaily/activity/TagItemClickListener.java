/*
 * Opens SearchBlogActivity for a tapped sub-tag, passing the tag's id and name as extras.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.misatia.prettydaily.adapter.TagSubAdapter;
import com.misatia.prettydaily.model.Tag;

class TagItemClickListener implements AdapterView.OnItemClickListener {

    final ContentActivity activity;
    final TagSubAdapter subAdapter;

    TagItemClickListener(ContentActivity contentActivity, TagSubAdapter adapter) {
        activity = contentActivity;
        subAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header and footer strips are not tags.
        if (position < 1 || position > subAdapter.getCount()) return;
        // The position goes to getItem unchanged. With 5 tags, positions 1 to 5 pass the check,
        // while 0 and 6 return early.
        Tag tag = (Tag) subAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // Uses the tag_id and tag_name keys; it sets no keywords extra, unlike the keyword search.
        bundle.putString("tag_id", tag.getTagId());
        bundle.putString("tag_name", tag.getTagName());
        Intent intent = new Intent(activity, SearchBlogActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
