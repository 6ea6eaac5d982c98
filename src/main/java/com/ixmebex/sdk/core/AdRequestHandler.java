/*
 * Routes request callbacks back to one controller. onResponse resolves the first media file's
 * material. onSuccess stores the response, its first ad, first creative and first media file, plus
 * the material as cachedPath, before it calls onResponse, so the subclass sees filled fields.
 * onError and onException both end in onLoadFailed.
 */
package com.ixmebex.sdk.core;

import com.ixmebex.sdk.SdkConfig;
import com.ixmebex.sdk.info.payload.AdRequest2;
import com.ixmebex.sdk.util.net.AdRequestCallback;
import com.ixmebex.sdk.util.net.AdRequestError;
import com.ixmebex.sdk.util.net.RequestContext;

class AdRequestHandler
        extends AdRequestCallback<AdRequest2> {
    final AdBaseController controller;

    AdRequestHandler(AdBaseController controller) {
        this.controller = controller;
    }

    @Override
    public Object onResponse(AdRequest2 mAdResponse, RequestContext mContext) {
        // With SdkConfig.forceReload set, the first media file's url and type are replaced by a
        // fixed HTML5 test page before the material is resolved.
        if (SdkConfig.forceReload) {
            mAdResponse.ads.get(0).creatives.get(0).mediaFiles.get(0).url = "http://192.168.24.85/creative/mobile/mraid/apitest/mraidGeneralTest.htm";
            mAdResponse.ads.get(0).creatives.get(0).mediaFiles.get(0).type = "html5";
        }
        return this.controller.resolveMaterial(mAdResponse.ads.get(0).creatives.get(0).mediaFiles.get(0));
    }

    @Override
    public void onError(AdRequest2 adResponse, RequestContext context, AdRequestError error) {
        this.controller.onLoadFailed();
    }

    @Override
    public void onSuccess(AdRequest2 adResponse, RequestContext context, Object metarial) {
        this.controller.adResponse = adResponse;
        this.controller.placement = adResponse.ads.get(0);
        this.controller.slot = this.controller.placement.creatives.get(0);
        this.controller.creative = this.controller.slot.mediaFiles.get(0);
        // The material is cast to String and becomes the file path that AdController loads.
        this.controller.creative.cachedPath = ((String) metarial);
        this.controller.onResponse(adResponse);
    }

    @Override
    public void onException(Exception e) {
        this.controller.onLoadFailed();
    }
}
