/*
 * Static helpers that report screen views and user actions to Flurry Analytics. Each public log
 * method builds a string-keyed parameter map and passes it to the private logEvent or sendEvent
 * wrappers, both of which forward to FlurryAgent.logEvent unchanged. Screen events, whose names
 * start with "P:", are also followed by a page view. Methods that take a Context record where the
 * action came from by mapping the Context's runtime class through the pageNames table.
 * startSession and endSession open and close the Flurry session around these calls, and the only
 * shared state is that table, which is filled once when the class loads.
 */
package com.misatia.prettydaily.base;

import android.content.Context;
import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class AnalyticsTracker {
	/**
	 * Raw map from an activity or fragment Class to the short name sent as "from"; it is written
	 * only in the static block below and is only read afterwards.
	 */
	private static HashMap pageNames = new HashMap();

    static {
    	// Keys are Class objects so that getPageName can match the result of context.getClass()
    	// directly; a fragment entry matches only when its own class is passed in.
    	pageNames.put(com.misatia.prettydaily.activity.AboutUsActivity.class, "about_us_activity");
    	pageNames.put(com.misatia.prettydaily.activity.AuthorBlogActivity.class, "author_blog_activity");
    	pageNames.put(com.misatia.prettydaily.activity.BlogWebViewActivity.class, "blog_detail_activity");
    	pageNames.put(com.misatia.prettydaily.activity.BrowserActivity.class, "browser_activity");
    	pageNames.put(com.misatia.prettydaily.activity.ContentActivity.class, "content_activity");
    	pageNames.put(com.misatia.prettydaily.activity.FacebookLoginActivity.class, "facebook_login_activity");
    	pageNames.put(com.misatia.prettydaily.activity.ImagePagerActivity.class, "image_pager_activity");
    	pageNames.put(com.misatia.prettydaily.activity.LaunchActivity.class, "launch_activity");
    	pageNames.put(com.misatia.prettydaily.activity.QActivityDetailActivity.class, "activity_detail_activity");
    	pageNames.put(com.misatia.prettydaily.activity.SearchAuthorActivity.class, "search_author_activity");
    	pageNames.put(com.misatia.prettydaily.activity.SearchBlogActivity.class, "search_blog_activity");
    	pageNames.put(com.misatia.prettydaily.activity.SearchCustomAuthorActivity.class, "search_custom_author_activity");
    	pageNames.put(com.misatia.prettydaily.activity.UserSettingActivity.class, "user_setting_activity");
    	pageNames.put(com.misatia.prettydaily.activity.feed.masonry.list.AuthorBlogListFragment.class, "author_list_blog_fragment");
    	pageNames.put(com.misatia.prettydaily.activity.feed.masonry.list.BookmarkListFragment.class, "bookmark_list_masonry_fragment");
    	pageNames.put(com.misatia.prettydaily.activity.feed.masonry.list.MasonryListFragment.class, "masonry_list_fragement");
    	pageNames.put(com.misatia.prettydaily.activity.feed.masonry.list.SearchListFragment.class, "search_list_masonry_fragement");
    	pageNames.put(com.misatia.prettydaily.activity.fragment.SearchAuthorFragment.class, "author_list_fragement");
    	pageNames.put(com.misatia.prettydaily.activity.fragment.SearchAuthorResultFragment.class, "author_list_search_fragement");
    	pageNames.put(com.misatia.prettydaily.activity.fragment.WebViewFragment.class, "web_view_fragement");
    	pageNames.put(com.misatia.prettydaily.activity.fragment.ActivityListFragment.class, "activity_list_fragment");
    }
    
    /**
     * Lookup uses exact Class equality, so a subclass of a listed activity is not matched and
     * falls through. For an unlisted class the fully qualified name is returned, so a Context of
     * class com.misatia.prettydaily.activity.Foo yields that whole string instead of a short name.
     * c must not be null, because a null key is absent and c.getName() would then throw.
     */
    public static String getPageName(Class c) {
        if (pageNames.containsKey(c)) {
            return (String) pageNames.get(c);
        }
        return c.getName();
    }
    
    
	/**
	 * is_logging_in is "Yes" or "No", and user_id is added only when logged in, so a logged-out
	 * event carries two keys and a logged-in one three. The category, tag, author and blog-detail
	 * screen methods follow the same pattern.
	 */
	public static void logSearchBlogs(String keywords) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keywords", keywords);
		params.put("is_logging_in", PrettyDailyApp.isLoggedIn() ? "Yes":"No");
		if(PrettyDailyApp.isLoggedIn()) {
			params.put("user_id", PrettyDailyApp.getUserId());
		}
		sendEvent("P: search_blogs", params);
		onPageView("page", "search_blogs");
	}
	
	/**
	 * Opens the Flurry session for the given Context after forcing AsyncTask to load.
	 */
	public static void startSession(Context context) {
		try {
			Class.forName("android.os.AsyncTask"); // Preloads the AsyncTask class before Flurry starts
		} catch (ClassNotFoundException e) {
			// A missing class is only printed; the Flurry session below still starts.
			e.printStackTrace();
		}
		
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
	}
	
	/**
	 * The "from" value is the short page name of the calling Context, resolved through
	 * getPageName.
	 */
	public static void logBookmarkBlog(String blogId, String authorId, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("blog_id", blogId);
		params.put("author_id", authorId);
		params.put("from", getPageName(context.getClass()));
		logEvent("A: bookmark_blog", params);
	}
	
	public static void logCategoryView(String categoryName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category_name", categoryName);
		params.put("is_logging_in", PrettyDailyApp.isLoggedIn() ? "Yes":"No");
		if(PrettyDailyApp.isLoggedIn()) {
			params.put("user_id", PrettyDailyApp.getUserId());
		}
		sendEvent("P: category_blogs", params);
		onPageView("page", "masonry_category");
	}
	
	/**
	 * Counts a page view only; no named event or parameters are sent.
	 */
	public static void logUserSettingView() {
		onPageView("page", "user_setting_view");
	}
	
	public static void logChangeLayout(String layout) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("layout", layout);
		logEvent("A: change_layout", params);
	}
	
	public static void logTagBlogs(String tagName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag_name", tagName);
		params.put("is_logging_in", PrettyDailyApp.isLoggedIn() ? "Yes":"No");
		if(PrettyDailyApp.isLoggedIn()) {
			params.put("user_id", PrettyDailyApp.getUserId());
		}
		sendEvent("P: tags_blogs", params);
		onPageView("page", "masonry_tag_blogs");
		
	}
	
	/**
	 * Unlike the other screen events, this one sends neither login state nor user id.
	 */
	public static void logBookmarks(String categoryName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category_name", categoryName);
		sendEvent("P: bookmark_blogs", params);
		onPageView("page", "masonry_bookmark");
	}
	
	/**
	 * Sends the event with an empty parameter map rather than with no map.
	 */
	public static void logAboutUs() {
		HashMap<String, String> params = new HashMap<String, String>();
		logEvent("A: about_us", params);
	}
	
	public static void logActivityListView() {
		HashMap<String, String> params = new HashMap<String, String>();
		sendEvent("P: activity_list_view", params);
		onPageView("page", "activity_list_view");
	}
	
	/**
	 * Logs under the same event name as logFollowAuthor, so in the reports the two differ only by
	 * carrying url instead of author_id.
	 */
	public static void logFollowUrl(String url, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		params.put("from", getPageName(context.getClass()));
		logEvent("A: follow_author", params);
	}
	
	public static void logRemoveBookmark(String blogId, String authorId, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("blog_id", blogId);
		params.put("author_id", authorId);
		params.put("from", getPageName(context.getClass()));
		logEvent("A: remove_bookmark_blog", params);
	}
	
	
	public static void logActivityDetailView(String activityId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activityId);
		sendEvent("P: activity_detail_view", params);
		onPageView("page", "activity_detail_view");
	}
	
	public static void logGalleryPage() {
		onPageView("page", "gallery_view");
	}
	
	/**
	 * is_following is sent as given. keywords is sent only when it is not the empty string, and a
	 * null keywords throws a NullPointerException at equals.
	 */
	public static void logAuthorList(String isFollowing, String keywords) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("is_following", isFollowing);
		if(!keywords.equals("")) {
			params.put("keywords", keywords);
		}
		sendEvent("P: author_list", params);
		onPageView("page", "author_list");
	}
	
	/**
	 * Here "from" is a label supplied by the caller, not one derived from a Context.
	 */
	public static void logLeftMenu(String from) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", from);
		logEvent("A: show_left_menu", params);
	}
	
	public static void logRightTagMenu(String from) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", from);
		logEvent("A: show_right_tag_menu", params);
	}
	
	public static void logFollowAuthor(String authorId, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("author_id", authorId);
		params.put("from", getPageName(context.getClass()));
		logEvent("A: follow_author", params);
	}
	
	public static void logUnfollowAuthor(String authorId, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("author_id", authorId);
		params.put("from", getPageName(context.getClass()));
		logEvent("A: unfollow_author", params);
	}
	
	/**
	 * app_version is a fixed literal in this class, not read from the installed package.
	 */
	public static void logNewUpdateDialog(String action) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("app_version", "1.81");
		logEvent("A: new_update_dialog", params);
	}
	
	
	public static void logForceUpdateDialog(String action) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		logEvent("A: force_update_dialog", params);
	}
	
	/**
	 * Records which page showed the rating dialog and the action the user took on it.
	 */
	public static void logRateAppDialog(String action, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", getPageName(context.getClass()));
		params.put("action", action);
		logEvent("A: rate_app_dialog", params);
	}
	
	public static void logGlobalSearchAuthorView() {
		onPageView("page", "global_search_author_view");
	}
	
	public static void logBlogWebViewToast(String msg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msg", msg);
		logEvent("A: blog_webview_toast", params);
	}
	
	/**
	 * The device fields come from android.os.Build and the app's device signature, and app_version
	 * is the same literal used in logNewUpdateDialog. This is the only event in the class with the
	 * "E:" prefix.
	 */
	public static void logBlogWebView() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_id", PrettyDailyApp.getDeviceSignature());
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("app_version", "1.81");
		params.put("manufacturer", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		logEvent("E: blog_webview", params);
	}
	
	public static void logAuthorBlogs(String authorId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("author_id", authorId);
		params.put("is_logging_in", PrettyDailyApp.isLoggedIn() ? "Yes":"No");
		if(PrettyDailyApp.isLoggedIn()) {
			params.put("user_id", PrettyDailyApp.getUserId());
		}
		sendEvent("P: author_blogs", params);
		onPageView("page", "masonry_author");
	}
	
	public static void logBlogDetail(String blogId, String authorId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("blog_id", blogId);
		params.put("author_id", authorId);
		params.put("is_logging_in", PrettyDailyApp.isLoggedIn() ? "Yes":"No");
		if(PrettyDailyApp.isLoggedIn()) {
			params.put("user_id", PrettyDailyApp.getUserId());
		}
		sendEvent("P: blog_detail", params);
		onPageView("page", "blog_detail");
	}
	
	
	/**
	 * Carries blog, author id and author name but no login state.
	 */
	public static void logShowGallery(String blogId, String authorId, String authorName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("blog_id", blogId);
		params.put("author_id", authorId);
		params.put("author_name", authorName);
		logEvent("A: show_gallery", params);
	}
	
	public static void logNotifyBlogDetail(String blogId, String authorId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("blog_id", blogId);
		params.put("author_id", authorId);
		logEvent("A: notify_blog_detail", params);
	}
	
	public static void logNotifyAuthorBlog(String authorId, String authorName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("author_id", authorId);
		params.put("author_name", authorName);
		logEvent("A: notify_author_blog_masonry", params);
	}
	
	public static void logNotifyTagBlog(String tagName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag_name", tagName);
		logEvent("A: notify_tag_blog_masonry", params);
	}
	
	/**
	 * Uses the same event name as logNotifyTagBlog, so only the cat_name key tells the two apart.
	 */
	public static void logNotifyCatBlog(String catName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cat_name", catName);
		logEvent("A: notify_tag_blog_masonry", params);
	}
	
	public static void logNotifyLeftMenu(String menuName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("menu_name", menuName);
		logEvent("A: notify_open_left_menu", params);
	}
	
	public static void logNotifyOpenUrl(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		logEvent("A: notify_open_url", params);
	}
	
	public static void logBrowserView(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		sendEvent("P: browser_view", params);
		onPageView("page", "browser_view");
	}
	
	public static void logFacebookPage() {
		HashMap<String, String> params = new HashMap<String, String>();
		logEvent("A: fb_page", params);
	}
	
	public static void logNotifySearchAuthor(String keywords) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keywords", keywords);
		logEvent("A: notify_search_author", params);
	}
	
	/**
	 * Launch screen event with an empty parameter map, followed by a page view.
	 */
	public static void logLaunch() {
		HashMap<String, String> params = new HashMap<String, String>();
		sendEvent("P: launch", params);
		onPageView("page", "launch");
	}
	
	/**
	 * Derives "from" from the Context's class through getPageName, then delegates to logLogin.
	 */
	public static void logLoginFromContext(Context context) {
		logLogin(getPageName(context.getClass()));
	}
	
	public static void logLogin(String from) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("from", from);
		logEvent("A: login", params);
	}
	
	/**
	 * Sends the device signature together with the notification's title and content as received.
	 */
	public static void logNotifyReceive(String title, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_id", PrettyDailyApp.getDeviceSignature());
		params.put("title", title);
		params.put("content", content);
		logEvent("A: notify_receive", params);
	}
	
	public static void logNotifyOpen(String notifyId, String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("notify_id", notifyId);
		params.put("type", type);
		logEvent("A: notify_open", params);
	}
	
	// Only a page view is counted; category and name are not sent
	private static void onPageView(String category, String name) {
		FlurryAgent.onPageView();
	}
	
	/**
	 * logEvent and sendEvent behave identically. In this class sendEvent carries every "P:" screen
	 * event, and logEvent carries the "A:" action events and the one "E:" event.
	 */
	private static void logEvent(String name, HashMap<String, String> params) {
		FlurryAgent.logEvent(name, params);
	}
	
	private static void sendEvent(String name, HashMap<String, String> params) {
		FlurryAgent.logEvent(name, params);
	}
	
	/**
	 * Passes the three strings straight to Flurry's error report; no parameter map is involved.
	 */
	public static void logError(String errorId, String errorMsg, String classInfo) {
		FlurryAgent.onError(errorId, errorMsg, classInfo);
	}


	/**
	 * Closes the Flurry session opened by startSession.
	 */
	public static void endSession(Context context) {
		
		FlurryAgent.onEndSession(context);
	}
}
