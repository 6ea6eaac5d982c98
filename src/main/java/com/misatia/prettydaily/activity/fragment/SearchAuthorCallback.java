/*
 * Handles the reply for one page of the author list and updates the adapter, footer, tab counts
 * and shared flags of SearchAuthorFragment. Both paths mark the callback done and clear loading,
 * so the fragment can request again. A first page replaces the list and scrolls to the top, later
 * pages are appended, and the footer then reflects whether more pages exist.
 */
package com.misatia.prettydaily.activity.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;

import java.util.ArrayList;
import java.util.HashMap;

class SearchAuthorCallback extends ResponseCallback {
	final SearchAuthorFragment fragment;

    SearchAuthorCallback(SearchAuthorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, String message) {
        setDone(true);
        fragment.loading=false;
        fragment.listView.onRefreshComplete();
        fragment.backText.setVisibility(View.GONE);
        switch (statusCode) {
            case 100:
                // For this code, only a first page gets the empty view. On a later page nothing
                // changes in the list or footer.
                if(fragment.firstPage==true){
                    //no results
                	fragment.adapter.clear();
                    fragment.adapter.notifyDataSetInvalidated();
                    fragment.listView.setMode(Mode.DISABLED);
                    fragment.showEmpty();
                }
                break;
            case 9999:
                PrettyDailyApp.showToast(message);
                break;
            default:
                PrettyDailyApp.showToast(message);
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        setDone(true);
        fragment.loading=false;
        if(fragment.firstPage==true){
        	fragment.adapter.clear();
            fragment.adapter.notifyDataSetInvalidated();
            // Totals are read only for an unfiltered listing with tabs shown. This way a following
            // or not-following query cannot overwrite the counts the tab bar shows.
            if(fragment.showSearchTab==true && fragment.followingFilter==-1){
            	fragment.totalCount=fragment.dataSource.getTotalItems();
            	fragment.followingCount=fragment.dataSource.getTotalFollowing();
            	fragment.updateTabCounts();
            }
        }

        HashMap<String, Object> result = (HashMap<String, Object>)obj;
        ArrayList<Author> authorList = (ArrayList<Author>)result.get("author_list");
        fragment.adapter.addAuthors(authorList);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
        // Scrolls back to the top so that a new query is not shown at the old scroll position.
        if(fragment.firstPage==true){
        	fragment.listView.getRefreshableView().setSelection(0);
        }
        fragment.backText.setVisibility(View.GONE);
        if(fragment.dataSource.hasMorePages()==false){
        	fragment.showNoMore();
        }else{
            //has next page
        	fragment.showLoading();
        }

        //after updating UI
        fragment.firstPage=false;

    }
}
