/*
 * Reuses the author list to show keyword search results, without tab counts and with the tab bar's
 * search button hidden. Touching the list hides the host's keyboard. After a follow or add event,
 * the keywords and the host's search text are cleared before the parent's event handling runs.
 */
package com.misatia.prettydaily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misatia.prettydaily.activity.SearchAuthorActivity;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;

public class SearchAuthorResultFragment extends SearchAuthorFragment{
	/**
	 * With showSearchTab false, updateTabCounts does nothing and the callback never reads totals.
	 */
	public SearchAuthorResultFragment(){
		showSearchTab=false;
	}
	/**
	 * Takes effect on the next reload, and must not be null.
	 */
	public void setKeywords(String keywords){
		this.keywords=keywords;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Returns before touching tabBar and listView when the cache is not loaded, since on a
		// fresh start the parent leaves them unset in that case.
		if(!PrettyDailyApp.isCacheLoaded()){ return view; }
		tabBar.setShowSearchBtn(false);
		listView.getRefreshableView().setOnTouchListener(new SearchAuthorTouchListener(this));
		return view;
	}
	@Override
	public void onEvent(MenuItem2 event) {
		switch (event.getPosition()) {
		case 3:
		case 5: //add
			if(getActivity() instanceof SearchAuthorActivity){
				this.setKeywords("");
				((SearchAuthorActivity)getActivity()).setSearchText("");
			}
			break;
		}
		// Always passes the event on to the parent, so the adapter and counts are still updated.
		super.onEvent(event);
	}
}
