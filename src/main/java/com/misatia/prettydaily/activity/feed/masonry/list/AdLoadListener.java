/*
 * Attaches the owning fragment's banner to its ad container when an ad finishes loading. The
 * child-count check means a later reload does not add the same view a second time.
 */
package com.misatia.prettydaily.activity.feed.masonry.list;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener
{
    final MasonryListFragment owner;

    AdLoadListener(MasonryListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded()
    {
        if (owner.adContainer.getChildCount() <= 0)
            owner.adContainer.addView(owner.adView);

        super.onAdLoaded();
    }
}
