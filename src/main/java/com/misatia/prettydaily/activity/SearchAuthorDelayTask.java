/*
 * Deferred search step that reads the search box text when it runs, not when it was scheduled,
 * then hands it to the result fragment and refreshes it.
 */
package com.misatia.prettydaily.activity;

class SearchAuthorDelayTask implements Runnable
{
    final SearchAuthorActivity activity;

    SearchAuthorDelayTask(SearchAuthorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.resultFragment.setKeywords(activity.searchBox.getText().toString());
        activity.resultFragment.refreshData();
    }
}
