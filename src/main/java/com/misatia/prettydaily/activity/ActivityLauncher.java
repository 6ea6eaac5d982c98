/*
 * Static helpers that build intents for the app's screens, packing arguments into a Bundle under
 * fixed string keys that the target activities read back. openImagePager and openBrowser cast the
 * given Context to Activity, so they need an Activity context. relaunch and clearSession also act
 * on the app-wide session through PrettyDailyApp instead of only on an intent.
 */
package com.misatia.prettydaily.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;
import com.misatia.prettydaily.model.Author;
import com.misatia.prettydaily.model.Campaign;

public class ActivityLauncher
{
    public static void relaunch(Activity from)
    {
        // The session is reset before restarting at LaunchActivity; CLEAR_TOP drops activities
        // above an existing LaunchActivity in the task, and finishing the caller removes it as
        // well.
        PrettyDailyApp.resetSession();

        Intent intent = new Intent(from, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        from.finish();
    }

    public static void openImagePager(Context context, int selected, String[] urls)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_index", selected);
        bundle.putStringArray("img_list", urls);

        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtras(bundle);
        ((Activity)context).startActivity(intent);
    }

    public static void openAuthorBlog(Context context, Author author)
    {
        Bundle bundle = author.toBundle();

        Intent intent = new Intent(context, AuthorBlogActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openAuthorBlog(Context context, Author author, Bundle extraArgs)
    {
        Bundle bundle = author.toBundle();
        // Extra arguments are merged after the author's fields, so a key present in both takes its
        // value from extraArgs.
        bundle.putAll(extraArgs);

        Intent intent = new Intent(context, AuthorBlogActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openCampaign(Context context, Campaign act)
    {
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", act.getActivityId());
        bundle.putString("activity_title", act.getTitle());

        Intent intent = new Intent(context, QActivityDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("current_url", url);

        // Started for a result with request code 1, so the browser's outcome arrives in the
        // calling activity's onActivityResult.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, 1);
    }

    public static void clearSession(Activity from)
    {
        PrettyDailyApp.clearUserSession();
    }

    public static void openFacebookLogin(Context context, String from)
    {
        // An empty source string logs the login from the context itself, while any other value is
        // logged as the source name; from must not be null, since equals is called on it.
        if(from.equals(""))
        {
            AnalyticsTracker.logLoginFromContext(context);
        }
        else
        {
            AnalyticsTracker.logLogin(from);
        }

        Intent intent = new Intent(context, FacebookLoginActivity.class);
        context.startActivity(intent);
    }

}
