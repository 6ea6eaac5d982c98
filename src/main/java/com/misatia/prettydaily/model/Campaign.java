/*
 * Models a campaign parsed from JSON with an id, title, thumbnail url and start and end times;
 * fromJsonArray keeps only campaigns with a non-empty id. fromJson stops at the first failure and
 * returns what it has filled so far.
 */
package com.misatia.prettydaily.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {
    private String activityId, title, thumbUrl;
    private Calendar endTime = Calendar.getInstance();
    private Calendar startTime = Calendar.getInstance();

    public static Campaign fromJson(JSONObject object) {
        Campaign campaign = new Campaign();

        try {
            // No default is given, so a missing activity_id becomes an empty string and
            // fromJsonArray drops the campaign.
            campaign.activityId = object.optString("activity_id");
            campaign.title = object.optString("activity_title", "");
            campaign.thumbUrl = object.optString("thumb", "");
            SimpleDateFormat timeFormatter =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            // End time is parsed before start time; if either fails, any Calendar not yet set
            // keeps the time the campaign was constructed.
            campaign.endTime.setTime(timeFormatter.parse(object.optString("end_time")));
            campaign.startTime.setTime(timeFormatter.parse(object.optString("start_time")));
        } catch (Exception e) {
            return campaign;
        }

        return campaign;
    }

    public static ArrayList<Campaign> fromJsonArray(JSONArray array) {
        ArrayList<Campaign> results = new ArrayList<Campaign>();

        try {
            // An element that is not an object throws and ends the loop, keeping the campaigns
            // collected so far.
            for (int i = 0; i < array.length(); i++) {
                Campaign campaign = Campaign.fromJson(array.getJSONObject(i));
                // Ignore invalid campaigns
                if (campaign.activityId != null && !campaign.activityId.equals("")) {
                    results.add(campaign);
                }
            }
        } catch (JSONException e) {
            // Ignore for now
        }

        return results;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getTitle() { return this.title; }

    public String getThumbUrl() { return this.thumbUrl; }

    public Calendar getEndTime() { return this.endTime; }

}
