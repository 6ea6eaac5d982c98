/*
 * Runs the main screen. It is a fragment container wrapped by a sliding menu: the left side lists
 * the app's sections, and the right side holds a keyword box and a two-level tag picker. onCreate
 * takes its parameters from the launch extras, then from saved state, and otherwise relaunches
 * when the app cache isn't loaded. It then builds the action bar, the sliding menu and both menus,
 * and either reattaches the restored fragment or runs the selected entry's action. Login-state
 * codes arrive as SortOrder events on EventBus and update the Facebook status view.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.misatia.prettydaily.R;
import com.misatia.prettydaily.adapter.MenuAdapter;
import com.misatia.prettydaily.adapter.TagParentAdapter;
import com.misatia.prettydaily.adapter.TagSubAdapter;
import com.misatia.prettydaily.system.SystemApi;
import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.c.SortOrder;
import com.misatia.prettydaily.model.PhotoItem;
import com.misatia.prettydaily.model.Tag;
import com.misatia.prettydaily.view.ChangeLayoutButton;
import com.misatia.prettydaily.view.FacebookStatusView;
import com.misatia.prettydaily.view.LoginStateListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

public class ContentActivity extends android.support.v7.app.AppCompatActivity implements com.ixmebex.sdk.listener.AdItstListener, LoginStateListener {
	private FacebookStatusView fbStatusView;
	MenuAdapter leftMenuAdapter;
	ListView leftMenuList;
	View searchButton;
	View addAuthorButton;
	SlidingMenu slidingMenu;
	TextView navBubbleView;
	TextView titleView;
	ChangeLayoutButton changeLayoutButton;
	/**
	 * paused follows onPause and onResume. While resumeRefreshPending is true, the next onResume
	 * reruns the current entry through restoreSelectedMenu and then clears the flag.
	 */
	boolean paused = false;
	boolean resumeRefreshPending = false;
	private com.ixmebex.sdk.ads.AdInterstitial itstAd;
	InterstitialAd interstitialAd;
	/**
	 * Set by the first back press that would leave the screen; a second press while it is still
	 * true exits.
	 */
	boolean backPressedOnce;
	Fragment currentFragment;
	/**
	 * Position in leftMenuAdapter of the current section. It is saved and restored under
	 * "left_menu_selected_index".
	 */
	private int selectedMenuIndex;
	private String preSelectMenuName;
	String preSelectCatName;
	private String actionBarTitle;
	private android.support.v7.app.ActionBar actionBar;

	
	@Override
	public void onClickItst() {
			
	}

	@Override
	public void onCloseItst() {
			
	}

	@Override
	public void onDisplayItst() {
			
	}

	@Override
	public void onFailedToReceiveItstAd() {
			
	}

	@Override
	public void onReceivedItstAd() {
		itstAd.pause();	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras win over saved state, so a launch intent's parameters override anything restored.
		// With neither, an empty bundle is used only if the shared cache is already loaded.
		Bundle bundleParam = new Bundle();
		Bundle extra = getIntent().getExtras();
		if(extra != null) {
			bundleParam = extra;
		}
		else 
		if(savedInstanceState != null) {
			bundleParam = savedInstanceState;
		}
		else {
			if(PrettyDailyApp.isCacheLoaded()) {
				bundleParam = new Bundle();
			} else {
				// Returning here skips all view setup, so none of the fields below are initialised
				// on this path.
				ActivityLauncher.relaunch(this);
				return;
			}		
		}
		
		// Missing strings become "" so the equals checks below never meet null.
		selectedMenuIndex = bundleParam.getInt("left_menu_selected_index", 0);
		preSelectMenuName = bundleParam.getString("pre_select_left_menu_name");
		preSelectMenuName = preSelectMenuName != null ? preSelectMenuName : "";
		
		preSelectCatName = bundleParam.getString("pre_select_cat_name");
		preSelectCatName = preSelectCatName != null ? preSelectCatName : "";
		
		actionBarTitle = bundleParam.getString("action_bar_title");
		actionBarTitle = actionBarTitle != null ? actionBarTitle : "";
		
		com.ixmebex.sdk.DebugConfig.debugTag = "http://tad.doublemax.net/tosinit.htm";
		com.ixmebex.sdk.DebugConfig.debugUrl = "http://tad.doublemax.net/tosad.htm";
		com.ixmebex.sdk.DebugConfig.reportType = "http://tad.doublemax.net/tostrack.htm";
        
        com.ixmebex.sdk.SdkConfig.init(this);
        
        // Registers this activity for onEvent(SortOrder); onDestroy unregisters it.
        EventBus.getDefault().register(this);
               
        registerGcm();
        
		paused = false;
		resumeRefreshPending = false;
		actionBar = getSupportActionBar();
		// The menu object is created before setContentView but only attached in initSlidingMenu,
		// once the layout and action bar exist.
		slidingMenu = new SlidingMenu(this);
		
		setContentView(R.layout.activity_fragment);
		loadInterstitialAd();
		backPressedOnce = false;
		// Order matters here. initSlidingMenu ignores touches on the custom view that
		// initActionBar installs, and initLeftMenu creates leftMenuAdapter, which the lookups
		// below need.
		initActionBar();
		initSlidingMenu();
		initUserVoice();
		
		if(!preSelectMenuName.equals("")) {
			// A pre-selected name overrides the numeric index; restoreSelectedMenu treats an index
			// of -1 as the first entry.
			int matchIndex = leftMenuAdapter.indexOf(preSelectMenuName);
			selectedMenuIndex = matchIndex;
		}
		
		// On recreation the fragment manager restores the fragment itself. So only the action-bar
		// buttons, the slide mode and the highlighted entry are rebuilt here, and the entry's
		// action is not rerun.
		if(savedInstanceState != null) {
			
			// The articles entry shows the layout toggle and search and enables the right menu.
			// The blogs entry shows only the add-author button. Every other entry hides all three
			// and allows the left menu only.
			if(selectedMenuIndex == leftMenuAdapter.indexOf("閱讀文章")) {
				addAuthorButton.setVisibility(View.GONE);
				changeLayoutButton.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			}
			else if(selectedMenuIndex == leftMenuAdapter.indexOf("人氣部落格"))  {
				searchButton.setVisibility(View.GONE);
				changeLayoutButton.setVisibility(View.GONE);
				addAuthorButton.setVisibility(View.VISIBLE);
				slidingMenu.setMode(SlidingMenu.LEFT);
			}
			else {
				searchButton.setVisibility(View.GONE);
				changeLayoutButton.setVisibility(View.GONE);
				addAuthorButton.setVisibility(View.GONE);
				slidingMenu.setMode(SlidingMenu.LEFT);
			}
			
			titleView.setText(actionBarTitle);

			((PhotoItem)leftMenuAdapter.getItem(selectedMenuIndex)).setLoaded(true);
			leftMenuAdapter.notifyDataSetChanged();		
			
			if(currentFragment == null) {
				// Picks up the fragment the manager restored into the container, so
				// currentFragment matches what is on screen.
				currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			}
					
		} else {			
			// On a fresh start the selected entry's action runs, rather than only being
			// highlighted.
			setSelectedMenuIndex(selectedMenuIndex);
		}
	}
	
	/**
	 * Runs the entry's action via passesFilter; when it accepts, marks exactly that entry as
	 * loaded and returns true. An index at or beyond the entry count is ignored and leaves the
	 * selection unchanged.
	 */
	boolean setSelectedMenuIndex(int index) {
		if(index < leftMenuAdapter.getCount() && ((PhotoItem)leftMenuAdapter.getItem(index)).passesFilter()) {
			// Every entry is cleared before the new one is marked, so at most one shows as loaded.
			for(int i=0; i<leftMenuAdapter.getCount(); i++)
				((PhotoItem)leftMenuAdapter.getItem(i)).setLoaded(false);
			
			((PhotoItem)leftMenuAdapter.getItem(index)).setLoaded(true);
			leftMenuAdapter.notifyDataSetChanged();
			selectedMenuIndex = index;
			return true;
		}	
		return false;
	}
	
	void showFragment(Fragment frag) {
		// Kept so the restore path and other code can reach the visible fragment; replace drops
		// whatever was in the container.
		currentFragment = frag;
		
		FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.fragment_container, currentFragment);
        // commit is asynchronous, so the fragment is attached on a later pass of the main loop.
        fragTransaction.commit();
	}
	
		
	private void initActionBar() {
		actionBar.setCustomView(R.layout.action_bar_global);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// These ids belong to the custom action-bar layout set just above, so the lookups must
		// follow setCustomView.
		View menuButton = findViewById(R.id.action_bar_nav);
		searchButton = findViewById(R.id.action_bar_search);
		addAuthorButton = findViewById(R.id.action_bar_add_custom_author);
		changeLayoutButton = (ChangeLayoutButton)findViewById(R.id.action_bar_change_layout_btn);
		menuButton.setOnClickListener(new TopLeftButtonListener(this));
		searchButton.setOnClickListener(new SecondaryMenuClickListener(this));
		addAuthorButton.setOnClickListener(new SearchAuthorClickListener(this));
		changeLayoutButton.setOnClickListener(new ViewModeToggleListener(this));
		titleView = (TextView)findViewById(R.id.action_bar_title);
		navBubbleView = (TextView)findViewById(R.id.action_bar_nav_bubble);
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> activityMap = (HashMap<String, Object>)PrettyDailyApp.getCache("activity");
		// The nav bubble shows the cached activity count only when it is above zero. The cast
		// expects an Integer under "count".
		if(((Integer)activityMap.get("count")).intValue() > 0) {
			navBubbleView.setText(activityMap.get("count")+"");
			navBubbleView.setVisibility(View.VISIBLE);
		}
		
		View abView = getSupportActionBar().getCustomView();
		ViewGroup.LayoutParams lp = abView.getLayoutParams();
		// Stretches the custom view to the full width of the bar.
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    abView.setLayoutParams(lp);
	}

	@SuppressWarnings("deprecation")
	private void initSlidingMenu() {
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The behind offset is the larger of two gaps, so each menu is at most 230 dp wide and
		// covers at most 72% of the screen. For example, on a 1080 px screen where dpToPx(230)
		// gives 690, offsetLeft is 390, offsetRight is 302 and the offset is 390.
		int offsetLeft = PrettyDailyApp.screenSize[0] - PrettyDailyApp.dpToPx(230);
		int offsetRight = (int)(PrettyDailyApp.screenSize[0] * 0.28);
		int margin = Math.max(offsetLeft, offsetRight);
		
		slidingMenu.setBehindOffset(margin);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		slidingMenu.setFadeDegree(0.35f);
		// Attaching in window mode wraps the whole window, action bar included.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		slidingMenu.setMenu(R.layout.global_left_menu);
		slidingMenu.setSecondaryMenu(R.layout.global_right_menu);
		// Touches on the action bar don't start a slide.
		addSlidingMenuIgnoredView(actionBar.getCustomView());
		initLeftMenu();
		initRightMenu();
	}
	
	private void initLeftMenu() {
		ArrayList<PhotoItem> data = new ArrayList<PhotoItem>();
		leftMenuList =(ListView)findViewById(R.id.global_left_menu_list);
		leftMenuAdapter = new MenuAdapter(data);
		leftMenuList.setAdapter(leftMenuAdapter);
		leftMenuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		leftMenuList.setOnItemClickListener(new FeedItemClickListener(this));
		
		// Entries are added in a fixed order: selectFirstMenuItem and selectSecondMenuItem pick
		// positions 0 and 1, and onCreate looks entries up by these label strings. Each entry's
		// filter object is the action that passesFilter runs when the entry is chosen.
		PhotoItem articlesMenuItem = new PhotoItem();
		articlesMenuItem.setUrl("閱讀文章");
		articlesMenuItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_articles));
		articlesMenuItem.setFilter(new ArticlesMenuAction(this));
		
		data.add(articlesMenuItem);
		
		PhotoItem blogsMenuItem = new PhotoItem();
		blogsMenuItem.setUrl("人氣部落格");
		blogsMenuItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_blogs));
		blogsMenuItem.setFilter(new BlogsMenuAction(this));
		
		data.add(blogsMenuItem);
		
		PhotoItem favoritesMenuItem = new PhotoItem();
		favoritesMenuItem.setUrl("我的收藏");
		favoritesMenuItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_favorite));
		favoritesMenuItem.setFilter(new FavoritesMenuAction(this));
		data.add(favoritesMenuItem);
		
	    @SuppressWarnings("unchecked")
		HashMap<String, Object> activityMap = (HashMap<String, Object>)PrettyDailyApp.getCache("activity");
	    
	    PhotoItem giftsMenuItem = new PhotoItem();
 	    giftsMenuItem.setUrl("送禮活動");
	    // The gifts entry carries the same cached activity count as the nav bubble, stored in its
	    // position field.
	    giftsMenuItem.setPosition(((Integer)activityMap.get("count")).intValue());
 	    giftsMenuItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_gifts));
 	    giftsMenuItem.setFilter(new GiftsMenuAction(this));
	    
	    data.add(giftsMenuItem);
	    
	    PhotoItem fanpageMenuItem = new PhotoItem();
	    fanpageMenuItem.setUrl("粉絲專頁");
	    fanpageMenuItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_fanpage));
	    fanpageMenuItem.setFilter(new FacebookMenuListener(this));
	    
	    data.add(fanpageMenuItem);
	    
	    PhotoItem replyMenuItem = new PhotoItem();
	    replyMenuItem.setUrl("建議或求助");
	    replyMenuItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_help));
	    replyMenuItem.setFilter(new UserVoiceMenuListener(this));
	    data.add(replyMenuItem);
	    
	    PhotoItem settingsMenuItem = new PhotoItem();
	    settingsMenuItem.setUrl("設定");
	    settingsMenuItem.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.global_left_menu_setting));
	    settingsMenuItem.setFilter(new SettingsMenuListener(this));
	    data.add(settingsMenuItem);
		
		fbStatusView = (FacebookStatusView) findViewById(R.id.global_left_fb_view);
		// A login or logout from the status view calls onLoginStateChanged.
		fbStatusView.setOnLoginLogoutListener(this);
	}
	
	private void initRightMenu() {
		EditText keywordSearchBox = (EditText) findViewById(R.id.global_right_menu_text_box);
		
		// Gives the keyboard a search key, whose action goes to the editor listener.
		keywordSearchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordSearchBox.setOnEditorActionListener(new SearchKeywordEditorListener(this, keywordSearchBox));
		keywordSearchBox.setOnFocusChangeListener(new HideKeyboardOnFocusListener(this, keywordSearchBox));
		
		ListView leftTagList = (ListView) findViewById(R.id.global_right_menu_parent_tag_listView);
		ListView rightTagList = (ListView) findViewById(R.id.global_right_menu_sub_tag_listView);
		
		@SuppressWarnings("unchecked")
		ArrayList<Tag> cache = (ArrayList<Tag>)PrettyDailyApp.getCache("tag");
		final TagParentAdapter leftAdapter = new TagParentAdapter(cache);
		final TagSubAdapter rightAdapter = new TagSubAdapter();
		
		View footerView = new View(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PrettyDailyApp.dpToPx(5)));
		footerView.setBackgroundResource(R.color.q_grey);	
		
		View headerView = new View(this);
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PrettyDailyApp.dpToPx(5)));
		headerView.setBackgroundResource(R.color.q_grey);
		
		// The header and footer are 5 dp grey spacers. They are added before setAdapter because
		// older platform versions reject header or footer views added after an adapter is set.
		rightTagList.addFooterView(footerView);
		rightTagList.addHeaderView(headerView);

		leftTagList.setAdapter(leftAdapter);
		rightTagList.setAdapter(rightAdapter);
		
		leftTagList.setOnItemClickListener(new CategoryItemClickListener(this, leftAdapter, rightAdapter, rightTagList));
		// Because of the header view, list positions passed to this listener are offset by one
		// from adapter positions.
		rightTagList.setOnItemClickListener(new TagItemClickListener(this, rightAdapter));
		
		// Pre-selects the first category so its sub-tags are listed on first open; this is skipped
		// when the tag cache is empty.
		if(leftAdapter.getCount() > 0)
			leftTagList.performItemClick(leftTagList, 0, leftTagList.getItemIdAtPosition(0));
	}

	private void initUserVoice() {
		Config config = new Config("feedback-site.example");
		
	    Map<String, String> data = new HashMap<String, String>();
	    
	    // device_id is always sent; user_id is added only while logged in.
	    data.put("device_id", PrettyDailyApp.getDeviceSignature());
	    
	    if(PrettyDailyApp.isLoggedIn()) {
			data.put("user_id", PrettyDailyApp.getUserId());
			config.a("user_id", PrettyDailyApp.getUserId());
			config.b("user_id", PrettyDailyApp.getUserId());
	    }
	    
	    config.a(data);
	    config.a("device_id", PrettyDailyApp.getDeviceSignature());
	    config.b("device_id", PrettyDailyApp.getDeviceSignature());
	     
	    UserVoice.init(config, this);      
	}

	public void addSlidingMenuIgnoredView(View view) {
		slidingMenu.addIgnoredView(view);
	}
	
	public void removeSlidingMenuIgnoredView(View view) {
		slidingMenu.removeIgnoredView(view);
	}
	public void selectFirstMenuItem() {
		setSelectedMenuIndex(0);
	}
	
	public void selectSecondMenuItem() {
		setSelectedMenuIndex(1);
	}
	
    public void loadInterstitialAd() {
    	// Builds the ads at most once per activity instance, and not at all when ads are turned
    	// off.
    	if(!PrettyDailyApp.shouldShowAds() || interstitialAd != null) return;
		
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
	
	    interstitialAd.setAdListener(new AdStateListener(this));
	
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitialAd.loadAd(adRequest);

	    // The ad SDK's interstitial shows when it arrives (onReceivedItstAd).
	    int itstWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
	    itstAd = new com.ixmebex.sdk.ads.AdInterstitial(this, "YOUR_IXMEBEX_INTERSTITIAL_ID", itstWidth, (int) (1.5 * itstWidth));
	    itstAd.setAdItstListener(this);
	    itstAd.start();
	}
	
	@Override
	public void finish() {
		PrettyDailyApp.touchLastActive();
		Intent returnIntent = new Intent();
		// LaunchActivity reads this EXIT extra in onActivityResult and closes itself too, unless
		// the result also carries RESTART set to true.
		returnIntent.putExtra("EXIT", true);
		setResult(RESULT_OK, returnIntent);
		super.finish();
	}
	

	@Override
	public void onLoginStateChanged() {
		// After a login or logout the first entry is reselected and the menu data is fetched
		// again.
		selectFirstMenuItem();
		refreshLeftMenu();
	}

	public void refreshLeftMenu() {
		new SystemApi(this)
		.fetchSystemProperty(new ContentLoadCallback(this));
	}
	
	@Override
	public void onBackPressed() {
		
		// Back first closes the right menu, then opens the left menu if it is closed. The
		// two-press exit applies only while the left menu is open.
		if(slidingMenu.isSecondaryMenuShowing()) {
			slidingMenu.showContent();
			return;
		}
		
		if(!slidingMenu.isMenuShowing())  {
			slidingMenu.showMenu();
			return;
		}
		
		if(backPressedOnce) {
			super.onBackPressed();			
			return;
		}
		
		// A second press exits only while backPressedOnce is still true; ResetFlagTask is posted
		// to run 2000 ms later.
		backPressedOnce = true;
		Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
		
		new Handler().postDelayed(new ResetFlagTask(this), 2000L);
	}

	@Override
	public void onDestroy() {
		// Pairs with onCreate: releases the ad SDK and unregisters from EventBus.
		com.ixmebex.sdk.SdkConfig.release(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		PrettyDailyApp.touchLastActive();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		// isInactive is checked before touchLastActive refreshes the timestamp; in the other order
		// the idle gap would be erased first.
		if(PrettyDailyApp.isInactive() && PrettyDailyApp.isCacheLoaded()) {
			ActivityLauncher.relaunch(this);
		}
		
		PrettyDailyApp.touchLastActive();
		paused = false;
		
		if(resumeRefreshPending) {
			restoreSelectedMenu();
			resumeRefreshPending = false;
		}
		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onCreate has already read the same bundle, so this only keeps the fields in step with
		// it.
		selectedMenuIndex = savedInstanceState.getInt("left_menu_selected_index", 0);
		actionBarTitle = savedInstanceState.getString("action_bar_title");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Takes the title from the view, so what is restored matches what was on screen.
		actionBarTitle = titleView.getText().toString();
		outState.putInt("left_menu_selected_index", selectedMenuIndex);
		outState.putString("action_bar_title", actionBarTitle);
		super.onSaveInstanceState(outState);
	}
	

	/**
	 * Reruns the action of the current entry through setSelectedMenuIndex.
	 */
	final void restoreSelectedMenu() {
		int selected;
		if(selectedMenuIndex == -1) {
			selected = 0;
		} else {
			selected = selectedMenuIndex;
		}
		((PhotoItem)leftMenuAdapter.getItem(selected)).setLoaded(false);
		setSelectedMenuIndex(selected);
	}

	public void onEvent(SortOrder order) {
		// Facebook login state codes, as posted by FacebookLoginActivity
		switch(order.getOrder()) {
		// Code 2 shows the loading state. Codes 3 and 5 stop it, and code 4, posted after a
		// session is saved, also refreshes the left menu.
		case 2:
			fbStatusView.setLoading(true);
			fbStatusView.reset();
			break;
		case 3:
			fbStatusView.setLoading(false);
			fbStatusView.reset();
			break;
		case 4:
			fbStatusView.setLoading(false);
			fbStatusView.reset();
			refreshLeftMenu();
			break;
		case 5:
			fbStatusView.setLoading(false);
			fbStatusView.reset();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.endSession(this);
	}

	private void registerGcm() {
		// Any failure is swallowed so onCreate carries on, such as checkDevice throwing on a
		// device without push support.
		try {
			GCMRegistrar.checkDevice(this);
		    GCMRegistrar.checkManifest(this);
		    String regId = GCMRegistrar.getRegistrationId(this);
		    
		    // An empty id means the device isn't registered yet, so registration starts and its id
		    // arrives asynchronously. Otherwise the stored id becomes the push token.
		    if (regId.equals("") ) {
		    		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		    } else {
		    		PrettyDailyApp.setDevicePushToken(regId);
		    }
		    
		} catch(Exception e) { }
	}

}
