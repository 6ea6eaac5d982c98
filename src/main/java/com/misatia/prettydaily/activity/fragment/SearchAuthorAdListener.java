/*
 * Puts the fragment's banner into its ad container once an ad has loaded.
 */
package com.misatia.prettydaily.activity.fragment;

import com.google.android.gms.ads.AdListener;

class SearchAuthorAdListener extends AdListener {
	final SearchAuthorFragment fragment;

    SearchAuthorAdListener(SearchAuthorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onAdLoaded() {
        // Adding only to an empty container keeps a later load from adding the same view twice.
        // Android rejects adding a view that already has a parent.
        if(fragment.adContainer.getChildCount()<=0){
            fragment.adContainer.addView(fragment.adView);
        }
        super.onAdLoaded();
    }
}
