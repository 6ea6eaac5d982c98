/*
 * Parses a tree of tags from JSON: an entry with no tag_id is given id "-1" and treated as a
 * group, whose sub_tag array is parsed by a recursive call to fromJsonArray. Leaf tags keep
 * subTags null.
 */
package com.misatia.prettydaily.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag {
    private String tagId, tagName;
    private ArrayList<Tag> subTags;

    public static Tag fromJson(JSONObject object) {
        Tag tag = new Tag();
        try {
            // A tag without tag_id holds a list of sub tags
            tag.tagId = object.optString("tag_id", "-1");
            // tag_name is required; if missing it throws, tagName stays null, and the tag is still
            // kept because its id is already set.
            tag.tagName = object.getString("tag_name");
            if (tag.tagId.equals("-1")) {
                // A group without a sub_tag array throws here and keeps subTags null.
                tag.subTags = Tag.fromJsonArray(object.getJSONArray("sub_tag"));
            }
        } catch (JSONException e) {

        }

        return tag;
    }

    public static ArrayList<Tag> fromJsonArray(JSONArray array) {
        ArrayList<Tag> results = new ArrayList<Tag>();
        try {
            for (int i = 0; i < array.length(); i++) {
                Tag tag = Tag.fromJson(array.getJSONObject(i));
                // Ignore invalid tags
                if (tag.tagId != null && !tag.tagId.equals("")) {
                    results.add(tag);
                }
            }
        } catch (JSONException e) {
            // Ignore for now
        }

        return results;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public ArrayList<Tag> getSubTags() {
        return this.subTags;
    }

}
