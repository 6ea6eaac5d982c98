package com.misatia.prettydaily.model;

import org.json.JSONObject;

/**
 * An image stored as a base url plus an extension with its leading dot. Size variants are formed
 * by adding a suffix to the url.
 */
public class Image {
    private String url, extension;
    private int width, height;

    /**
     * The extension stays null, so every getter returns the url unchanged.
     */
    public static Image fromUrl(String url) {
        Image image = new Image();
        image.url = url;
        return image;
    }

    public static Image fromJson(JSONObject object) {
        // optString without a default gives "" for missing keys, never null, so these images never
        // use the placeholder.
        Image image = new Image();

        try {
            image.url = object.optString("url");
            image.extension = object.optString("ext");
            image.width = object.optInt("width", 0);
            image.height = object.optInt("height", 0);
        } catch (Exception e) {
            return image;
        }

        return image;
    }

    /**
     * Example: url "a/b" with ".png" gives "a/b_t.png". A gif thumbnail is always a jpg,
     * "a/b_t.jpg". The placeholder is used only when both parts are null.
     */
    public String getThumbUrl() {
        if (url == null && extension == null) {
            // Gets a default image in case anything goes wrong
            return getPlaceholderUrl();
        } else if (extension == null) {
            return url;
        } else if (extension.equals(".gif")) {
            return (url + "_t.jpg");
        } else {
            return (url + "_t" + extension);
        }
    }

    /**
     * Same scheme with "_s"; a gif again becomes a jpg.
     */
    public String getSmallUrl() {
        if (url == null && extension == null) {
            // Gets a default image in case anything goes wrong
            return getPlaceholderUrl();
        } else if (extension == null) {
            return url;
        } else if (extension.equals(".gif")) {
            return (url + "_s.jpg");
        } else {
            return (url + "_s" + extension);
        }
    }

    /**
     * The normal, full and original sizes keep the gif extension.
     */
    public String getNormalUrl() {
        if (url == null && extension == null) {
            // Gets a default image in case anything goes wrong
            return getPlaceholderUrl();
        } else if (extension == null) {
            return url;
        } else {
            return (url + "_n" + extension);
        }
    }

    public String getFullUrl() {
        if (url == null && extension == null) {
            // Gets a default image in case anything goes wrong
            return getPlaceholderUrl();
        } else if (extension == null) {
            return url;
        } else {
            return (url + "_f" + extension);
        }
    }

    public String getOriginalUrl() {
        if (url == null && extension == null) {
            // Gets a default image in case anything goes wrong
            return getPlaceholderUrl();
        } else if (extension == null) {
            return url;
        } else {
            // The original has no size suffix, e.g. "a/b.png".
            return (url + extension);
        }
    }

    // Default image used when no url is known
    public String getPlaceholderUrl() {
        return "http://img.photoblog.example/assets/img/no_user_pic.png";
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
