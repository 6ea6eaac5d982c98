/*
 * Links a parent tag list to a sub-tag list. Tapping a parent marks it selected and redraws the
 * parent list. Its sub-tags then replace the sub adapter's items, and the sub list scrolls back to
 * its top.
 */
package com.misatia.prettydaily.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.misatia.prettydaily.adapter.TagParentAdapter;
import com.misatia.prettydaily.adapter.TagSubAdapter;
import com.misatia.prettydaily.model.Tag;

import java.util.ArrayList;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final ContentActivity activity;
    final TagParentAdapter parentAdapter;
    final TagSubAdapter subAdapter;
    final ListView listView;

    CategoryItemClickListener(ContentActivity contentActivity, TagParentAdapter parentAdapter,
                              TagSubAdapter subAdapter, ListView listView) {
        activity = contentActivity;
        this.parentAdapter = parentAdapter;
        this.subAdapter = subAdapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Tag parentTag = (Tag) parentAdapter.getItem(position);
        // The selected position is stored before the notify call, so the redraw already highlights
        // the tapped row.
        parentAdapter.setSelectedPosition(position);
        parentAdapter.notifyDataSetChanged();
        ArrayList<Tag> tags = parentTag.getSubTags();
        subAdapter.setItems(tags);
        // The whole item set was replaced, so the adapter signals invalidation rather than a plain
        // change.
        subAdapter.notifyDataSetInvalidated();
        // Brings the new sub-tags into view from their first row, whatever scroll position the
        // previous parent's list had.
        listView.smoothScrollToPosition(0);
    }
}
