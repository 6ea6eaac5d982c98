/*
 * Runnable posted by FeedItemClickListener with a 350 ms delay. When run, it slides the menu away
 * to show the main content.
 */
package com.misatia.prettydaily.activity;

class ShowContentTask implements Runnable {

    final FeedItemClickListener listener;

    ShowContentTask(FeedItemClickListener feedItemClickListener) {
        this.listener = feedItemClickListener;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener, so the listener must still hold it.
        listener.activity.slidingMenu.showContent();
    }
}
