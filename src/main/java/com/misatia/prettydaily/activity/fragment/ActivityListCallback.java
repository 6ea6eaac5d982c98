/*
 * Handles the server reply for one page of the activity list and writes the result back into the
 * fields and views of ActivityListFragment. Both paths first mark the callback done and clear the
 * fragment's loading flag, which lets loadMore start another request. On success the callback
 * replaces the list on the first page or appends to it on later pages, then picks the footer based
 * on whether the data source has more pages. On failure the status code decides between the empty
 * view, the end-of-list footer and a toast.
 */
package com.misatia.prettydaily.activity.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Campaign;

import java.util.ArrayList;
import java.util.HashMap;

class ActivityListCallback extends ResponseCallback {
	final ActivityListFragment fragment;

    ActivityListCallback(ActivityListFragment fragment) {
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
                // firstPage is true only until a reply succeeds after a refresh, because onSuccess
                // is where it is cleared.
                if(fragment.firstPage==true){
                    //no results
                	fragment.adapter.clearItems();
                    fragment.adapter.notifyDataSetInvalidated();
                    fragment.listView.setMode(Mode.DISABLED);
                    fragment.showEmpty();
                }else{
                    //end of list
                	fragment.showNoMore();
                }
                break;
            // Unlike 100, this code leaves the list and footer untouched when it arrives for a
            // later page.
            case 998:
                if(fragment.firstPage==true){
                	fragment.adapter.clearItems();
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
        // A first page replaces whatever the previous refresh showed, while later pages are
        // appended below it.
        if(fragment.firstPage==true){
        	fragment.adapter.clearItems();
            fragment.adapter.notifyDataSetInvalidated();
        }

        HashMap<String, Object> result = (HashMap<String, Object>)obj;
        // The payload must be a map holding an ArrayList of Campaign under "activity_list". Any
        // other type fails with a ClassCastException.
        ArrayList<Campaign> activityList = (ArrayList<Campaign>)result.get("activity_list");
        fragment.adapter.addItems(activityList);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();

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
