package com.misatia.prettydaily.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.misatia.prettydaily.model.PhotoItem;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final ContentActivity activity;

    FeedItemClickListener(ContentActivity contentActivity) {
        activity = contentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PhotoItem photoItem = (PhotoItem) adapterView.getAdapter().getItem(position);
        // Only items that pass the filter act. The menu closes after 350 ms, and the index is
        // stored only for items not yet loaded.
        if (photoItem.passesFilter()) {
            Handler waitMenuClearTasks = new Handler();
            waitMenuClearTasks.postDelayed(new ShowContentTask(this), 350);
            if (!photoItem.isLoaded()) {
                activity.setSelectedMenuIndex(position);
            }
        }
    }

}
