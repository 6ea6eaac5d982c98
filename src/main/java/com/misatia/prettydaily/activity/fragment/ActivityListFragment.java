/*
 * Shows a pull-to-refresh, paged list of campaigns loaded from the "activity/latest" path. refresh
 * resets the data source and flags, then calls loadMore, which starts one request at a time
 * through a new ActivityListCallback. That callback fills the adapter and calls back into
 * showLoading, showNoMore or showEmpty to set the footer. Scrolling near the bottom calls loadMore
 * again, and a fling pauses image loading. The firstPage and loading fields are shared with the
 * callback and decide whether a reply replaces or extends the list, and whether another page may
 * be requested.
 */
package com.misatia.prettydaily.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.ActivityLauncher;
import com.misatia.prettydaily.adapter.ActivityAdapter;
import com.misatia.prettydaily.adapter.OnItemClickListener;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.system.paging.ActivityListApi;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.model.Campaign;

import de.greenrobot.event.EventBus;

public class ActivityListFragment extends Fragment implements OnScrollListener, OnRefreshListener, OnItemClickListener{
protected PullToRefreshListView listView;
protected ActivityAdapter adapter;
protected ImageLoader imageFetcher;
/**
 * True from refresh until the next successful reply. It tells the callback to clear the adapter
 * before adding items.
 */
protected boolean firstPage=true;
/**
 * Set when a request starts and cleared by the callback on success or failure. It blocks
 * overlapping page loads.
 */
protected boolean loading=false;
protected ActivityListApi dataSource;
protected ResponseCallback request;
protected TextView footerText;
protected ProgressBar footerLoading;
protected TextView backText;
public ActivityListFragment(){
}
/**
 * Starts the next page only when no load is running and the previous callback, if any, has been
 * marked done. Extra calls from repeated scroll events are therefore dropped.
 */
public void loadMore(){
if(!loading && ( request==null || request.isDone())){
request=new ActivityListCallback(this);
loading=true;
dataSource.loadNextPage(request);
}
}

@Override
public void onItemClick(int position){
if(position>adapter.getCount()){ return; }
Campaign campaign = (Campaign)adapter.getItem(position);
ActivityLauncher.openCampaign(getActivity(), campaign);
return;
}
public void showLoading(){
footerText.setVisibility(View.GONE);
footerLoading.setVisibility(View.VISIBLE);
}
public void showNoMore(){
footerText.setText("沒有更多活動了");
footerLoading.setVisibility(View.GONE);
footerText.setVisibility(View.VISIBLE);
}
public void showEmpty(){
// Pull-to-refresh is switched off while the empty message shows. refresh switches it back to
// PULL_FROM_START.
listView.setMode(Mode.DISABLED);
footerText.setText("沒有找到相關活動");
footerLoading.setVisibility(View.GONE);
footerText.setVisibility(View.VISIBLE);
}
protected void refresh(){ 
// A reply still pending from the old list is cancelled before the reset, so the new first page
// starts with a fresh request.
if( request!=null && !request.isDone()){
    request.cancel();
}
firstPage=true;
listView.setMode(Mode.PULL_FROM_START);
listView.setRefreshing();
footerText.setVisibility(View.GONE);
footerLoading.setVisibility(View.GONE);
dataSource.reset();
// loading is forced to false so that loadMore below is not blocked by a load that was in progress.
loading=false;
loadMore();

}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
Bundle savedInstanceState) {
View view = inflater.inflate(R.layout.fragement_activity_list, container,false);
// Without the app cache nothing below runs. The adapter, data source and listeners stay unset, and
// only the bare layout is shown.
if(!PrettyDailyApp.isCacheLoaded()){ return view; }
AnalyticsTracker.logActivityListView();
imageFetcher = PrettyDailyApp.createImageLoader(getActivity(), PrettyDailyApp.dpToPx(100.0F));
dataSource=new ActivityListApi(getActivity());
dataSource.setPath("activity/latest");
backText = (TextView) view.findViewById(R.id.activity_list_listview_back_text);
adapter=new ActivityAdapter();
adapter.setImageLoader(imageFetcher);
adapter.setOnItemClickListener(this);
// The footer holds both the message text and the progress bar that the show methods switch
// between.
View footerView=LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_view, null);footerView.setBackgroundColor(Color.WHITE);footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
footerLoading = (ProgressBar)footerView.findViewById(R.id.list_footer_loading);
listView=(PullToRefreshListView)view.findViewById(R.id.activity_list_listview);
listView.setAdapter(adapter);
listView.setShowIndicator(false);
listView.setOnRefreshListener(this);
listView.setOnScrollListener(this);
listView.setMode(Mode.PULL_FROM_START);
listView.getRefreshableView().addFooterView(footerView);
// The first load starts as soon as the view is built.
refresh();
return view;
}

@Override
public void onDestroy() {
super.onDestroy();EventBus.getDefault().unregister(this);
}

@Override
public void onRefresh(PullToRefreshBase refreshView) {
refresh();
}

@Override
public void onResume() {
super.onResume();
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
// Nothing loads from here while the first item is at position 0, so a list sitting at its top
// never triggers paging.
if(firstVisibleItem!=0){
int lastItem = firstVisibleItem + visibleItemCount;
// A load fires once the last visible position is within two of the total. For example, first 10
// with 8 visible gives 18, which meets 20 - 2.
if(lastItem >= totalItemCount-2){
loadMore();
}
}
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
// Image loading pauses during a fling and resumes on any other scroll state, including idle.
if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
imageFetcher.setPaused(true);
} else {
imageFetcher.setPaused(false);
}
}
};
