/*
 * Models a category parsed from JSON, including an optional blog API endpoint with its query
 * parameters; fromJsonArray keeps only categories with a non-empty id. It reads with the throwing
 * getters, so a missing required key ends parsing and leaves the remaining fields null or false.
 */
package com.misatia.prettydaily.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private String catId, name;
    private String blogApiUrl;
    /**
     * Query parameters for the blog API; stays empty when blog_api is absent or has no query
     * object.
     */
    private HashMap<String, String> blogApiQuery = new HashMap<String, String>();
    private boolean selected;

    // Factory method to convert a single JSON object into an object
    public static Category fromJson(JSONObject object) {
        Category category = new Category();

        try {
            // A missing cat_id throws first, leaving catId null so fromJsonArray drops the
            // category; a missing name or is_selected still keeps it with the later fields unset.
            category.catId = object.getString("cat_id");
            category.name = object.getString("name");
            category.selected = object.getBoolean("is_selected");
            if (object.has("blog_api")) {
                category.blogApiUrl = object.getJSONObject("blog_api").getString("url");
                // If blog_api has a url but no query object, this throws after the url is stored.
                JSONObject query = object.getJSONObject("blog_api").getJSONObject("query");
                Iterator<String> keys = query.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    category.blogApiQuery.put(key, query.getString(key));
                }
            }
        } catch (JSONException e) {

        }

        return category;
    }

    // Takes in an array of JSON objects into a list of objects
    public static ArrayList<Category> fromJsonArray(JSONArray array) {
        ArrayList<Category> results = new ArrayList<Category>();
        try {
            for (int i = 0; i < array.length(); i++) {
                Category category = Category.fromJson(array.getJSONObject(i));
                // Ignore invalid categories
                if (category.catId != null && !category.catId.equals("")) {
                    results.add(category);
                }
            }
        } catch (JSONException e) {
            // Ignore
        }

        return results;
    }

    public String getName() {
        return this.name;
    }

    public String getBlogApiUrl() {
        return this.blogApiUrl;
    }

    public HashMap<String, String> getBlogApiQuery() {
        return this.blogApiQuery;
    }

    public boolean isSelected() {
        return this.selected;
    }

}
