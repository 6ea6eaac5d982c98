/*
 * Binds PhotoItem entries to menu rows. Each row shows the item's bitmap and url text, a selected
 * background when the item is loaded, and a count bubble.
 */
package com.misatia.prettydaily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.model.PhotoItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private ArrayList<PhotoItem> items;

    public MenuAdapter(ArrayList<PhotoItem> items) {
        this.items = items;
    }

    /**
     * A linear scan that returns the first item whose url equals channel, or -1 if there is none.
     * channel must not be null because equals is called on it.
     */
    public int indexOf(String channel) {
        for (int i = 0; i < this.items.size(); i++) {
            PhotoItem item = this.items.get(i);

            if (channel.equals(item.getUrl())) {
                return i;
            }
        }

        return -1;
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
        PhotoItem item = this.items.get(position);

        MenuViewHolder holder;

        // A new row gets its views looked up once, and a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            holder = new MenuViewHolder(this);

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(R.layout.list_left_menu_row, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.list_left_menu_icon);
            holder.text = (TextView) convertView.findViewById(R.id.list_left_menu_text);
            holder.bubble = (TextView) convertView.findViewById(R.id.list_left_menu_bubble);

            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        holder.icon.setImageBitmap(item.getBitmap());
        holder.text.setText(item.getUrl());

        // Both branches set a background so that a recycled row never keeps the previous item's
        // highlight.
        if (item.isLoaded()) {
            convertView.setBackgroundResource(R.drawable.list_left_menu_selected_background);
        } else {
            convertView.setBackgroundResource(R.drawable.list_left_menu_background);
        }

        // Positive values are shown as text, so 3 displays "3". Zero or a negative value hides the
        // bubble with GONE, which also frees its space.
        if (item.getPosition() > 0) {
            holder.bubble.setVisibility(View.VISIBLE);
            holder.bubble.setText("" + item.getPosition());
        } else {
            holder.bubble.setVisibility(View.GONE);
        }

        return convertView;
    }

}
