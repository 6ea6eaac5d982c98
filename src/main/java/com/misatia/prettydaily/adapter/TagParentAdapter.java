/*
 * Binds Tag entries to parent-tag rows and highlights the row at selectedPosition.
 */
package com.misatia.prettydaily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.model.Tag;

import java.util.ArrayList;

public class TagParentAdapter extends BaseAdapter {

    private ArrayList<Tag> items;

    private int selectedPosition;

    public TagParentAdapter(ArrayList<Tag> items) {
        this.items = items;
        // -1 matches no position, so no row starts out highlighted.
        this.selectedPosition = -1;
    }

    /**
     * The adapter does not redraw itself here, so the new highlight appears only when rows are
     * next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tag tag = this.items.get(position);

        TagParentViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_parent_tag_row, null);

            holder = new TagParentViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.list_tag_row_text);

            convertView.setTag(holder);
        } else {
            holder = (TagParentViewHolder) convertView.getTag();
        }

        holder.text.setText(tag.getTagName());
        // Keeps the bound Tag on the holder, which can be reached through the row view's tag.
        holder.tag = tag;

        // Both branches set the background and text colour, opaque white text on the highlighted
        // row and opaque grey on the others, so that recycled rows never keep a stale highlight.
        if (position == this.selectedPosition) {
            convertView.setBackgroundResource(R.color.q_red_light);
            holder.text.setTextColor(0xFFFFFFFF);
        } else {
            convertView.setBackgroundResource(R.color.white);
            holder.text.setTextColor(0xFF666666);
        }

        return convertView;
    }

}
