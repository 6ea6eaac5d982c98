/*
 * Binds Tag entries to sub-tag rows, starting from an empty list until setItems provides one.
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

public class TagSubAdapter extends BaseAdapter {

    private ArrayList<Tag> items;

    public TagSubAdapter() {
        // An empty list lets getCount return 0 before setItems is called.
        this.items = new ArrayList<Tag>();
    }

    /**
     * Replaces the list reference without redrawing, so callers see the change only when rows are
     * next bound.
     */
    public void setItems(ArrayList<Tag> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tag item = this.items.get(position);

        TagSubViewHolder holder;

        // A new row is inflated and its holder stored in the tag, and a recycled row reuses that
        // holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(R.layout.list_sub_tag_list, null);

            holder = new TagSubViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.list_tag_row_text);

            convertView.setTag(holder);
        } else {
            holder = (TagSubViewHolder) convertView.getTag();
        }

        holder.text.setText(item.getTagName());
        // Keeps the bound Tag on the holder, which can be reached through the row view's tag.
        holder.tag = item;

        return convertView;
    }



}
