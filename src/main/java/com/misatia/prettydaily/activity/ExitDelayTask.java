/*
 * Clears the launch activity's exitRequested flag when run, so a pending exit request expires.
 */
package com.misatia.prettydaily.activity;

class ExitDelayTask implements Runnable
{
    final LaunchActivity activity;

    ExitDelayTask(LaunchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.exitRequested = false;
    }
}
