/*
 * Delayed launch step that opens ContentActivity for a result with request code 1, forwarding
 * launchExtras when present, and plays the custom enter and exit animations.
 */
package com.misatia.prettydaily.activity;

import android.content.Intent;

import com.misatia.prettydaily.R;

class LaunchDelayTask implements Runnable
{
    final LaunchActivity activity;

    LaunchDelayTask(LaunchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(activity, ContentActivity.class);
        if(activity.launchExtras != null)
        {
            intent.putExtras(activity.launchExtras);
        }
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.anim_view_in,R.anim.anim_view_out);
    }
}
