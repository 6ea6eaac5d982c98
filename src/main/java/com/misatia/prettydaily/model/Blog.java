/*
 * Models one blog post parsed from a JSON object, with fromJsonArray keeping only posts whose id
 * is not empty. fromJson reads fields in a fixed order and returns early on the first failure, so
 * every field after the failing step keeps its default. Recency is computed once at parse time
 * against the app-wide last known create time, while isRecent also checks the app's read state on
 * every call.
 */
package com.misatia.prettydaily.model;

import com.misatia.prettydaily.base.PrettyDailyApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Blog {
    private String blogId, url, customUrl, desktopUrl, shareUrl, title;
    private String authorId;

    /**
     * Images in the order added: the cover photo, when present, comes before the entries of
     * "photos".
     */
    private LinkedList<Image> photos = new LinkedList<Image>();
    private double score = -1;

    // The time the blog was posted to
    private Calendar postTime = Calendar.getInstance();
    // The time the blog was created
    private Calendar createTime = Calendar.getInstance();
    private boolean bookmarked = false;
    // Keeps track of if a blog is new or not
    private boolean recent = false;
    private boolean video = false;

    // Creates a new blog object from a json response
    public static Blog fromJson(JSONObject object) {
        Blog newBlog = new Blog();
        try {
            newBlog.blogId = object.optString("blog_id", "-1");
            newBlog.url = object.optString("url");
            newBlog.customUrl = object.optString("custom_url", "");
            newBlog.desktopUrl = object.optString("desktop_url", "");
            newBlog.shareUrl = object.optString("share_url", "");
            newBlog.title = object.optString("title");
            newBlog.authorId = object.optString("author_id", "-1");

            newBlog.video = object.optBoolean("is_video", false);
            newBlog.bookmarked = object.optBoolean("is_bookmark", false);

            // Expects a numeric zone offset such as +0800 in the Z field; a new formatter is built
            // on each call, so no formatter state is shared between parses.
            SimpleDateFormat postTimeFormatter =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            // A missing blog_time gives an empty string, parse throws, and the catch returns the
            // post with createTime still at construction time, recent false and no images.
            newBlog.postTime.setTime(postTimeFormatter.parse(object.optString("blog_time")));

            // Recent if created after the last known create time and posted within the last 3 days
            Calendar lastBlogCreateTime = PrettyDailyApp.getLastBlogCreateTime();
            if (object.has("create_time")) {
                Calendar expiredCalendar = Calendar.getInstance();
                expiredCalendar.setTime(new Date());
                newBlog.createTime.setTime(postTimeFormatter.parse(object.optString("create_time")));
                // Recent needs createTime strictly after the last known create time and postTime
                // within the last 3 days, i.e. 1000*60*60*24*3 = 259,200,000 ms, which still fits
                // in an int. A post 2 days old passes the second test; one 4 days old fails it.
                newBlog.recent = (newBlog.createTime.getTimeInMillis() > lastBlogCreateTime.getTimeInMillis()) &&
                        (newBlog.postTime.getTimeInMillis() > expiredCalendar.getTimeInMillis() - (1000 * 60 * 60 * 24 * 3));
            } else {
                // Defaults to the epoch
                newBlog.createTime.setTime(new Date(0));
                newBlog.recent = false;
            }

            // Added first so getFirstImage returns the cover when one exists.
            if (object.has("absolute_cover_photo")) {
                Image coverPhoto = Image.fromUrl(object.optString("absolute_cover_photo"));
                newBlog.addImage(coverPhoto);
            }
            if (object.has("photos")) {
                // If "photos" is not an array, or an element is not an object, the catch returns
                // the post with the images added so far.
                JSONArray photoList = object.getJSONArray("photos");
                // Adds each image to the list
                for (int i = 0; i < photoList.length(); i++) {
                    newBlog.addImage(Image.fromJson(photoList.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            // Ignore parse errors
            return newBlog;
        }
        return newBlog;
    }

    // Takes in a json array of blogs
    public static ArrayList<Blog> fromJsonArray(JSONArray array) {
        ArrayList<Blog> results = new ArrayList<Blog>();
        try {
            // blogId is set first and defaults to "-1", so a post whose later fields failed to
            // parse is still kept unless blog_id is explicitly empty.
            for (int i = 0; i < array.length(); i++) {
                Blog currentBlog = Blog.fromJson(array.getJSONObject(i));
                // Ignore invalid blogs
                if (currentBlog.blogId != null && !currentBlog.blogId.equals("")) {
                    results.add(currentBlog);
                }
            }
        } catch (JSONException e) {
            // Ignore for now
        }

        return results;
    }

    public Image getFirstImage() {
        // LinkedList.getFirst throws NoSuchElementException when no image was added.
        return photos.getFirst();
    }

    public void setScore(double score) {
    }

    public void addImage(Image image) {
        this.photos.add(image);
    }

    public String getBlogId() {
        return this.blogId;
    }
    public String getUrl() {
        return this.url;
    }
    public String getCustomUrl() {
        return this.customUrl;
    }
    public String getTitle() { return this.title; }
    /**
     * Returns the post's own Calendar, so changes made by a caller affect this post.
     */
    public Calendar getBlogTime() { return this.postTime; }
    public String getAuthorId() {
        return this.authorId;
    }
    public double getScore() {
        return this.score;
    }
    public String getDesktopUrl() { return this.desktopUrl; }
    public boolean isBookmarked() { return this.bookmarked; }
    /**
     * The recent flag is fixed when parsed, but a post stops counting as recent once
     * PrettyDailyApp reports it read.
     */
    public boolean isRecent() { return this.recent && !(PrettyDailyApp.isBlogRead(this.blogId)); }
    public String getShareUrl() { return this.shareUrl; }
    public Calendar getCreateTime() { return this.createTime; }
    public boolean isVideo() { return this.video; }
}
