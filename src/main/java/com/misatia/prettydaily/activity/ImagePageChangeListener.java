/*
 * Keeps the image pager's counter tip current while the user swipes.
 */
package com.misatia.prettydaily.activity;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener
{
    final ImagePagerActivity activity;

    ImagePageChangeListener(ImagePagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels)
    {
        // Runs on every scroll callback and uses the pager's current item, not pos; for example,
        // item 2 of 5 images shows "3 / 5".
        activity.showTip((activity.pager.getCurrentItem() + 1) + " / " + activity.imageUrls.length);
    }

    @Override
    public void onPageSelected(int pos)
    {

    }

    @Override
    public void onPageScrollStateChanged(int pos)
    {

    }
}
