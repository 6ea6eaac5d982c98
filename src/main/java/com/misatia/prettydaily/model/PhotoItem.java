/*
 * Holds one photo's url, its decoded bitmap, a loaded flag, a list position and an optional
 * filter, all set through plain setters.
 */
package com.misatia.prettydaily.model;

import android.graphics.Bitmap;

public class PhotoItem {
    private Bitmap bitmap;
    private String url;

    private PhotoFilter filter;
    /**
     * Stays false until setLoaded(true); nothing here ties it to the bitmap being set.
     */
    private boolean loaded = false;
    private int position = 0;

    public String getUrl() {
        return url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilter(PhotoFilter filter) {
        this.filter = filter;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Asks the filter about this item; with no filter set, every item passes.
     */
    public boolean passesFilter() {
        if (this.filter != null) {
            return this.filter.accept(this);
        } else {
            return true;
        }
    }

    public int getPosition() {
        return this.position;
    }
}
