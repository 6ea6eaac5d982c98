/*
 * Lazily created singleton that turns ad parameters into an AdRequest2 and hands it, wrapped in an
 * AdRequestTask, to the inherited invokeLoader with the caller's callback. loadAd builds the
 * request from the tag id and copies each remaining argument onto it before delegating to
 * loadAdWithRequest.
 */
package com.ixmebex.sdk.core;

import android.content.Context;

import com.ixmebex.sdk.info.payload.AdRequest2;
import com.ixmebex.sdk.info.payload.RequestFactory;
import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.AdRequestTask;

public class AdRequester extends AdLoaderHelper {

    private static AdRequester instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AdRequester() {
    }

    /**
     * synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AdRequester getInstance() {
        if (instance == null) {
            instance = new AdRequester();
        }
        return instance;
    }


    public void loadAdWithRequest(Context context, AdRequest2 request,
                                  AdRequestCallback<AdRequest2> callback) {
        AdRequestTask task = new AdRequestTask();
        task.setRequest(request);
        invokeLoader(context, task, callback);
    }

    public void loadAd(Context context, String tagId, int screen,
                       int ref_width, int ref_height, String opera, String pos,
                       int start, int end, AdRequestCallback<AdRequest2> callback) {
        AdRequest2 request = RequestFactory.createAdRequest(tagId);
        request.layoutType = screen;
        request.adWidth = ref_width;
        request.adHeight = ref_height;
        request.connectionType = opera;
        request.carrierId = pos;
        request.periodBegin = start;
        request.periodEnd = end;
        loadAdWithRequest(context, request, callback);
    }

}
