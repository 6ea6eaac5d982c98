package com.misatia.prettydaily.activity;

/**
 * Starts the activity's author search whenever it is run, so a search can be queued as a Runnable.
 */
class SearchAuthorRefreshRunnable implements Runnable {

    final SearchCustomAuthorActivity activity;

    SearchAuthorRefreshRunnable(SearchCustomAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startSearch();
    }
}
