/*
 * Lists authors in a paged, pull-to-refresh list, with a tab bar that filters by all, following
 * and not following, and keywords that narrow the results. A tab choice sets followingFilter and
 * calls reload, which resets the data source, puts the keyword and is_following parameters and
 * hands off to loadMore. Each page reply arrives in SearchAuthorCallback, which fills the adapter
 * and the tab counts. Events posted on the EventBus adjust the adapter and counts in place. The
 * filter, keywords and counts are saved in the instance state and restored before a tab is clicked
 * again.
 */
package com.misatia.prettydaily.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.activity.ActivityLauncher;
import com.misatia.prettydaily.activity.SearchAuthorActivity;
import com.misatia.prettydaily.activity.SearchCustomAuthorActivity;
import com.misatia.prettydaily.adapter.AuthorAdapter;
import com.misatia.prettydaily.adapter.OnItemClickListener;
import com.misatia.prettydaily.api.ResponseCallback;
import com.misatia.prettydaily.system.paging.AuthorListApi;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.MenuItem2;
import com.misatia.prettydaily.imageloader.ImageLoader;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.view.AuthorListTabBar;
import com.misatia.prettydaily.view.OnTabBtnListener;

import de.greenrobot.event.EventBus;

public class SearchAuthorFragment extends Fragment implements OnScrollListener, OnRefreshListener, OnItemClickListener, OnTabBtnListener{
protected AuthorListTabBar tabBar;
protected PullToRefreshListView listView;
protected AuthorAdapter adapter;
protected ImageLoader imageFetcher;
protected boolean firstPage=true;
protected boolean loading=false;
protected AuthorListApi dataSource;
protected ResponseCallback request;
protected TextView footerText;
protected LinearLayout footerButton;
protected ProgressBar footerLoading;
protected TextView backText;
/**
 * Subclasses that show no tab counts set this to false, and updateTabCounts and the callback then
 * leave the counts alone.
 */
protected boolean showSearchTab =true;
/**
 * Counts shown on the tabs. The callback fills them on an unfiltered first page, and onEvent
 * adjusts them.
 */
protected int totalCount;
protected int followingCount;
//1: following-only
//2:other people not following
//-1:any followingStatus
protected int followingFilter;
/**
 * Must be non-null before reload, which calls equals on it. An empty value means no keyword
 * filter.
 */
protected String keywords;
/**
 * Package-visible so that SearchAuthorAdListener can add the banner into this container.
 */
LinearLayout adContainer;
AdView adView;
private boolean paused;
public SearchAuthorFragment(){
}
/**
 * Starts the next page only when no load is running and the last callback has been marked done, so
 * repeated scroll events start at most one request.
 */
public void loadMore(){
if(!loading && ( request==null || request.isDone())){
request=new SearchAuthorCallback(this);
loading=true;
dataSource.loadNextPage(request);
}
}

@Override
public void onItemClick(int position){
if(position>adapter.getCount()){ return; }
Author author = (Author)adapter.getItem(position);
ActivityLauncher.openAuthorBlog(getActivity(), author);
return;
}

/**
 * Missing keys fall back to a filter of -1 and counts of 0. keywords is set only when its key is
 * present.
 */
protected void restoreState(Bundle savedInstanceState) {
followingFilter=savedInstanceState.getInt("search_is_following",-1);
totalCount=savedInstanceState.getInt("author_total_item",0);
followingCount=savedInstanceState.getInt("author_total_following",0);
if(savedInstanceState.containsKey("search_keywords")){
        keywords = savedInstanceState.getString("search_keywords");
}
}
public void showLoading(){
footerButton.setVisibility(View.GONE);
footerText.setVisibility(View.GONE);
footerLoading.setVisibility(View.VISIBLE);
}
/**
 * The manual add button appears with the end-of-list and empty messages, and showLoading hides it
 * again.
 */
public void showNoMore(){
footerText.setText("沒有更多了");
footerLoading.setVisibility(View.GONE);
footerText.setVisibility(View.VISIBLE);
footerButton.setVisibility(View.VISIBLE);
}
public void showEmpty(){
listView.setMode(Mode.DISABLED);
footerText.setText("找不到部落格");
footerLoading.setVisibility(View.GONE);
footerText.setVisibility(View.VISIBLE);
footerButton.setVisibility(View.VISIBLE);
}
public void refreshData(){
reload();
}
/**
 * Cancels a pending reply, then rebuilds the query. The keyword and filter parameters are put
 * after reset so that they apply to the fresh query.
 */
protected void reload(){ 
if( this.request != null && !this.request.isDone()){
    this.request.cancel();
}
this.firstPage = true;
this.listView.setMode(Mode.PULL_FROM_START);
this.listView.setRefreshing();
this.footerText.setVisibility(View.GONE);
this.footerLoading.setVisibility(View.GONE);
this.dataSource.reset();
if(!this.keywords.equals("")){
    this.dataSource.putParam("keywords", this.keywords);
}
if(this.followingFilter!=-1){
    // Filter 1 sends is_following=1, filter 2 sends 0, and -1 sends no is_following parameter at
    // all.
    this.dataSource.putParam("is_following",  (this.followingFilter==1)?("1"):("0"));
}
// The filter is logged as text, e.g. "-1" for all.
AnalyticsTracker.logAuthorList(""+this.followingFilter, keywords);
// Forced to false so that loadMore below is not blocked by a load that was running.
this.loading = false;
loadMore();
}
public void updateTabCounts(){
if(showSearchTab==true){
    tabBar.setAllBtnText(totalCount);
    // The following and not-following counts are shown only to a logged-in user. Not-following is
    // the difference, e.g. 30 total and 12 following gives 18.
    if(PrettyDailyApp.isLoggedIn()==true){
        tabBar.setFollowingBtnText(followingCount);
        tabBar.setNotFollowingBtnText(totalCount-followingCount);
    }
}
}
@Override
public void onAllSelected() {
followingFilter= -1;
reload();
}
@Override
public void onFollowingSelected() {
followingFilter=1;
reload();
}
@Override
public void onNotFollowingSelected() {
followingFilter=2;
reload();
}
@Override
public void onSearchSelected() {
    Intent i = new Intent(getActivity(), SearchAuthorActivity.class);
    startActivity(i);
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
Bundle savedInstanceState) {
View view = inflater.inflate(R.layout.fragement_search_author, container,false);
// On a restore, the saved filter and keywords are used and the cache check is skipped. On a fresh
// start the cache must be loaded, or the bare layout is returned with nothing set up.
if (savedInstanceState != null) {
    restoreState(savedInstanceState);
}else{
    if(!PrettyDailyApp.isCacheLoaded()){ return view; }
    followingFilter = -1;
    keywords="";
}

// Registered here and unregistered in onDestroy. onEvent receives the MenuItem2 events.
EventBus.getDefault().register(this);
paused = false;



// The image size is 1.8 times the pixel size of 100dp, so 200 px becomes 360.
imageFetcher = PrettyDailyApp.createImageLoader(getActivity(), (int) (PrettyDailyApp.dpToPx(100.0F)*1.8));
imageFetcher.setDefaultImage(R.drawable.no_user_pic);
dataSource=new AuthorListApi(getActivity());
dataSource.setPath("author");
backText = (TextView) view.findViewById(R.id.search_author_author_list_back_text);
adapter=new AuthorAdapter();
adapter.setImageLoader(imageFetcher);
adapter.setOnItemClickListener(this);
tabBar=(AuthorListTabBar) view.findViewById(R.id.search_author_author_tab_bar);
tabBar.setOnTabBtnListener(this);
View footerView=LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_view, null);footerView.setBackgroundColor(Color.WHITE);
footerText = (TextView) footerView.findViewById(R.id.list_footer_text);
footerLoading = (ProgressBar)footerView.findViewById(R.id.list_footer_loading);
footerButton = (LinearLayout)footerView.findViewById(R.id.list_footer_btn);
TextView btnText=(TextView)footerView.findViewById(R.id.list_footer_btn_text);
btnText.setText("手動加入部落格");
footerButton.setOnClickListener(new SearchAuthorClickListener(this));
listView=(PullToRefreshListView)view.findViewById(R.id.search_author_author_list);
listView.setAdapter(adapter);
listView.setShowIndicator(false);
listView.setOnRefreshListener(this);
listView.setOnScrollListener(this);
listView.setMode(Mode.PULL_FROM_START);
listView.getRefreshableView().addFooterView(footerView);

adContainer = (LinearLayout) view.findViewById(R.id.search_author_ad_view);
// The banner is created only when hasReadOverTen is true. Otherwise adView stays null and the
// lifecycle methods skip it.
if(PrettyDailyApp.hasReadOverTen()){
    adView = new AdView(this.getActivity());
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId("YOUR_AD_UNIT_ID");
    adView.setAdListener(new SearchAuthorAdListener(this));
    AdRequest adRequest = new AdRequest.Builder()
        .build();
    adView.loadAd(adRequest);
}




// Restored counts are put on the tabs at once, since no reply has arrived yet to set them.
if(savedInstanceState != null) updateTabCounts();
// Clicks the tab that matches the filter: 1 selects the following tab, 2 the not-following tab,
// and any other value the all tab. This method makes no reload call itself, so the first load
// depends on what the simulated click triggers.
switch(followingFilter){
    case 2:
        tabBar.getNotFollowingBtn().performClick();
        break;
    default:
        tabBar.getAllBtn().performClick();
        break;
    case 1:
        tabBar.getFollowingBtn().performClick();
        break;
}

return view;
}

@Override
public void onDestroy() {
if(adView != null) adView.destroy();
EventBus.getDefault().unregister(this);
super.onDestroy();
}





/**
 * The position picks the change. Cases 1 and 2 only update one author's state by code in the
 * adapter. Cases 3 and 4 mark a follow or unfollow and move followingCount by one. Case 5 counts a
 * new author as both added and followed. For example, with 30 total and 12 following, case 5 gives
 * 31 and 13 and leaves not-following at 18.
 */
public void onEvent(MenuItem2 event) {
switch (event.getPosition()) {
case 1:
    adapter.setFollowStateById(event.getCode());
    break;
case 2:
    adapter.clearAuthorStateById(event.getCode());
    break;
case 3:
    adapter.markFollowedById(event.getCode());
    followingCount++;
    updateTabCounts();
    // selectTab(2) runs only while SearchCustomAuthorActivity reports itself active.
    if(SearchCustomAuthorActivity.isActive == true) tabBar.selectTab(2);
    break;
case 4:
    adapter.markUnfollowedById(event.getCode());
    followingCount--;
    updateTabCounts();
    break;
case 5:
    totalCount++;
    followingCount++;
    updateTabCounts();
    if(SearchCustomAuthorActivity.isActive == true) tabBar.selectTab(2);
    break;
}
}

@Override
public void  onPause(){

// The banner is paused and resumed along with the fragment, and paused tracks the same state.
if(adView != null) adView.pause();
paused = true;
super.onPause();
}
@Override
public void onRefresh(PullToRefreshBase refreshView) {
reload();
}

@Override
public void onResume(){
super.onResume();
if(adView != null) adView.resume();
paused = false;
}
@Override
public void onSaveInstanceState(Bundle bundle){
bundle.putInt("search_is_following", followingFilter);
bundle.putString("search_keywords", keywords);
bundle.putInt("author_total_item", totalCount);
bundle.putInt("author_total_following", followingCount);
super.onSaveInstanceState(bundle);
}
@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
// Loads once the last visible position reaches two before the end, but never while the first item
// is at position 0. For example, first 5 with 10 visible gives 15, which is enough when the total
// is 17.
if(firstVisibleItem!=0){
int lastItem = firstVisibleItem + visibleItemCount;
if(lastItem >= totalItemCount-2){
loadMore();
}
}
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
// Image loading pauses only during a fling.
if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
imageFetcher.setPaused(true);
} else {
imageFetcher.setPaused(false);
}
}
};
