/*
 * Fragment pager adapter over an array of image URLs that creates one ImagePagerFragment per URL
 * on demand; the page count is the array length.
 */
package com.misatia.prettydaily.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.misatia.prettydaily.activity.fragment.ImagePagerFragment;

class ImagePagerAdapter extends FragmentPagerAdapter
{
    final ImagePagerActivity activity;
    private String[] imageUrls;

    public ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fragmentManager, String[] imageUrls)
    {
        super(fragmentManager);
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // commitAllowingStateLoss lets the removal commit even after the activity state was saved,
        // where a plain commit would throw.
        super.destroyItem(container, position, object);
        // also remove the fragment itself instead of only detaching it
        if (position <= getCount())
        {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commitAllowingStateLoss();
        }
    }

    @Override
    public Fragment getItem(int position)
    {
        // A new fragment is built on each call, and position must lie between 0 and
        // imageUrls.length - 1.
        return new ImagePagerFragment(imageUrls[position]);
    }

    @Override
    public int getCount()
    {
        return imageUrls.length;
    }
}
