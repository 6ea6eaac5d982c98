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
        // Only items that pass the filter act, once: an item not yet loaded runs its action as it
        // becomes the selected one. The menu closes after 350 ms.
        if (photoItem.isLoaded() ? photoItem.passesFilter() : activity.setSelectedMenuIndex(position)) {
            Handler waitMenuClearTasks = new Handler();
            waitMenuClearTasks.postDelayed(new ShowContentTask(this), 350);
        }
    }

}
