package com.misatia.prettydaily.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.misatia.prettydaily.base.AnalyticsTracker;
import com.misatia.prettydaily.base.PrettyDailyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogWebViewActivity$WebAppInterface
{
    final BlogWebViewActivity activity;

    BlogWebViewActivity$WebAppInterface(BlogWebViewActivity a, Context c)
    {
        activity = a;
    }

    @JavascriptInterface
    public void showGallery(String jsonData)
    {
        if (!activity.galleryOpened)
        {
            AnalyticsTracker.logShowGallery(activity.blogId, activity.blog.getAuthorId(), activity.blog.getNickname());
            JSONObject object;
            try
            {
                object = new JSONObject(jsonData);
                int index = object.optInt("selected_index", 0);
                JSONArray arr = object.getJSONArray("img_list");
                String[] images = new String[arr.length()];
                for (int i = 0; i < images.length; i++)
                {
                    images[i] = arr.get(i).toString();
                }

                if (images.length > 0)
                {
                    ActivityLauncher.openGallery(activity, index, images);
                    activity.galleryOpened = true;

                    new Handler().postDelayed(new WebAppInterfaceResetRunnable(this), 2000);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    @JavascriptInterface
    public void assetJsReady()
    {
        activity.assetReady = true;
    }

    @JavascriptInterface
    public void openWeb(String url)
    {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        activity.startActivity(intent);

    }

    @JavascriptInterface
    public void toast(String message)
    {
        PrettyDailyApp.showToast(message);
        AnalyticsTracker.logBlogWebViewToast(message);
    }
}
