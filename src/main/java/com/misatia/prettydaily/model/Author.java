/*
 * Holds one blog author's profile and follow status, built from a JSON object, a JSON array, a
 * JSON object keyed by id, or an Android Bundle, and written back to a Bundle by toBundle.
 * fromJson fills any missing field with a default and derives the follow button state from the
 * following flag, while the list and map factories drop authors whose id came out empty. The
 * button state is normally recomputed from following, but setFollowBtnState can override it, so
 * fromBundle applies the stored state after setFollowing. Avatar urls come from the Image that
 * fromJson reads, chosen by a size code.
 */
package com.misatia.prettydaily.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Author {
    /**
     * The four profile strings start empty; totalBlog and showStatus stay null until fromJson or
     * setShowStatus sets them, and totalBlog is not carried through a Bundle.
     */
    private String authorId = "", nickname = "", blogName = "", homepage = "", totalBlog, showStatus;

    private Image avatar;
    private boolean following = false;
    /**
     * 1 means following and 2 means not following, as updateFollowBtnState assigns; the default 2
     * matches following being false.
     */
    private int followBtnState = 2;

    public Author() {

    }

    public Author(String authorId, String nickname, String blogName) {
        this();
        this.authorId = authorId;
        this.nickname = nickname;
        this.blogName = blogName;
    }

    public Author(String authorId, String nickname, String blogName, String homepage) {
        this();
        this.authorId = authorId;
        this.nickname = nickname;
        this.blogName = blogName;
        this.homepage = homepage;
    }

    /**
     * Reads the keys toBundle writes. A missing key gives null for the strings, false for
     * is_following and 0 for follow_btn_state, and those values replace the constructor's
     * empty-string defaults.
     */
    public static Author fromBundle(Bundle extras) {
        String authorId = extras.getString("author_id");
        String nickname = extras.getString("nickname");
        String blogName = extras.getString("blog_name");
        String homepage = extras.getString("homepage");
        boolean isFollowing = extras.getBoolean("is_following");
        int followBtnStatus = extras.getInt("follow_btn_state");
        String showStatus = extras.getString("show_status");

        Author author = new Author(authorId, nickname, blogName, homepage);
        author.setFollowing(isFollowing);
        // Must come after setFollowing, which recomputes the state from the flag; this line then
        // restores the stored value, so swapping the two calls would lose it.
        author.setFollowBtnState(followBtnStatus);
        author.setShowStatus(showStatus);
        return author;
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Author> fromJsonArray(JSONArray array) {
        ArrayList<Author> results = new ArrayList<Author>();
        try {
            // A JSONException from an element that is not an object ends the loop, and the authors
            // parsed before it are still returned.
            for (int i = 0; i < array.length(); i++) {
                Author author = Author.fromJson(array.getJSONObject(i));
                // Ignore invalid authors
                if (author.authorId != null && !author.authorId.equals("")) {
                    // Because fromJson defaults a missing author_id to "-1", only an explicitly
                    // empty id is dropped here.
                    results.add(author);
                }
            }
        } catch (JSONException e) {
            // Ignore for now
        }

        return results;
    }

    // Converts a JSON object of authors into a map keyed by author id
    public static HashMap<String, Author> fromJsonMap(JSONObject array) {
        HashMap<String, Author> results = new HashMap<String, Author>();
        try {
            Iterator<String> idList = array.keys();
            while (idList.hasNext()) {
                String authorId = idList.next();
                Author author = Author.fromJson(array.getJSONObject(authorId));
                // Ignore invalid authors
                if (author.authorId != null && !author.authorId.equals("")) {
                    // The map key is the parsed author_id, not the JSON key being iterated, and a
                    // later author with the same id replaces the earlier one.
                    results.put(author.authorId, author);
                }
            }
        } catch (JSONException e) {
            // Ignore for now
        }

        return results;
    }

    // Factory method to convert a single JSON object into an object
    public static Author fromJson(JSONObject object) {
        Author author = new Author();

        // Use dynamic JSON parsing in case not all attributes are returned for each author
        try {
            author.authorId = object.optString("author_id", "-1");
            author.nickname = object.optString("nickname", "");
            author.blogName = object.optString("blog_name", "");
            author.homepage = object.optString("homepage", "");
            author.totalBlog = object.optString("total_blog", "-1");
            author.following = object.optBoolean("is_following", false);
            author.showStatus = object.optString("show_status", "private");

            // Prefer an absolute avatar url, else read the avatar image object
            if (object.has("absolute_avatar")) {
                author.avatar = Image.fromUrl(object.optString("absolute_avatar"));
            } else {
                // When "avatar" is absent, optJSONObject yields null, Image.fromJson catches the
                // resulting exception and returns an Image with no url or extension, whose url
                // getters return the placeholder.
                author.avatar = Image.fromJson(object.optJSONObject("avatar"));
            }

            // Default follow button state
            author.followBtnState = (author.following ? 1 : 2);
        } catch (Exception e) {
            // On any failure the author is returned with only the fields set before it.
            e.printStackTrace();
        }

        return author;
    }

    /**
     * Avatar and totalBlog are not written, so an author rebuilt with fromBundle lacks them.
     */
    public Bundle toBundle() {
        Bundle extras = new Bundle();
        extras.putString("author_id", this.authorId);
        extras.putString("nickname", this.nickname);
        extras.putString("blog_name", this.blogName);
        extras.putString("homepage", this.homepage);
        extras.putBoolean("is_following", this.following);
        extras.putInt("follow_btn_state", this.followBtnState);
        extras.putString("show_status", this.showStatus);
        return extras;
    }

    // Choose from different image sizes
    public String getAvatarUrl(int size) {
        String url = null;
        // Codes 2 to 5 pick small, normal, full and original; any other code, such as 0 or 1,
        // falls to the thumbnail. Needs the avatar, which only fromJson sets.
        switch(size) {
            case 2:
                url = avatar.getSmallUrl();
                break;
            case 3:
                url = avatar.getNormalUrl();
                break;
            case 4:
                url = avatar.getFullUrl();
                break;
            case 5:
                url = avatar.getOriginalUrl();
                break;
            default:
                url = avatar.getThumbUrl();
        }

        return url;
    }

    public String getTotalBlogText(boolean compact) {
        String text = "";
        // Empty text or non-compact mode returns the raw count. Otherwise it is parsed and integer
        // division rounds down to whole thousands: "999" gives "999", "2999" gives "2k+", and the
        // "-1" default gives "-1". A non-numeric count makes parseInt throw NumberFormatException.
        if (totalBlog.equals("") || !compact) {
            text = getTotalBlog();
        } else {
            int num = Integer.parseInt(totalBlog);
            if (num < 1000) {
                text += num;
            } else {
                text += (num / 1000) + "k+";
            }
        }
        return text;
    }

    /**
     * Copies only the non-null, non-empty nickname, blog name and homepage from o; id, follow
     * state, avatar and count stay as they are.
     */
    public void updateFrom(Author o) {
        if (o.nickname != null && !o.nickname.equals("")) this.nickname = o.nickname;
        if (o.blogName != null && !o.blogName.equals("")) this.blogName = o.blogName;
        if (o.homepage != null && !o.homepage.equals("")) this.homepage = o.homepage;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setFollowBtnState(int state) {
        this.followBtnState = state;
    }
    public void setShowStatus(String status) {
        this.showStatus = status;
    }

    public void setFollowing(boolean following) {
        this.following = following;
        // Keeps the button state in step with the flag.
        updateFollowBtnState();
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getHomepage() {
        return this.homepage;
    }

    public String getBlogName() { return this.blogName; }

    public String getTotalBlog() { return this.totalBlog; }

    public boolean isFollowing() { return this.following; }

    public int getFollowBtnState() { return followBtnState; }

    public void updateFollowBtnState() { followBtnState = following ? 1 : 2; }
    public String getShowStatus() {return showStatus; }
}
