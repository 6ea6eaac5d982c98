/*
 * Models a domain and its top margin parsed from JSON; fromJsonArray keeps only entries with a
 * non-empty domain.
 */
package com.misatia.prettydaily.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Domain {
    private String domain;
    private int marginTop;

    public static Domain fromJson(JSONObject object) {
        Domain domain = new Domain();

        try {
            // A missing domain throws before anything is set, leaving it null so the entry is
            // dropped.
            domain.domain = object.getString("domain");
            // margin_top is read as text and parsed; a value that isn't a decimal integer throws
            // NumberFormatException, which is not a JSONException and so passes through both catch
            // blocks to the caller.
            domain.marginTop = Integer.parseInt(object.getString("margin_top"));
        } catch (JSONException e) {
            return domain;
        }

        return domain;
    }

    public static ArrayList<Domain> fromJsonArray(JSONArray array) {
        ArrayList<Domain> results = new ArrayList<Domain>();

        try {
            for (int i = 0; i < array.length(); i++) {
                Domain domain = Domain.fromJson(array.getJSONObject(i));
                // Ignore invalid domains
                if (domain.domain != null && !domain.domain.equals("")) {
                    results.add(domain);
                }
            }
        } catch (JSONException e) {
            // Ignore
        }

        return results;
    }

    public String getDomain() {
        return this.domain;
    }

    public int getMarginTop() { return this.marginTop; }
}
