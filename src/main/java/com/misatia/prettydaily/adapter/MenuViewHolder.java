/*
 * Caches the icon, text and bubble views of one menu row for MenuAdapter.
 */
package com.misatia.prettydaily.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {

    final MenuAdapter adapter;

    ImageView icon;
    TextView text;
    TextView bubble;

    MenuViewHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }

}
