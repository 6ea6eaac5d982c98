/*
 * App-facing interstitial events: received, failed to receive, displayed, closed and clicked.
 */
package com.ixmebex.sdk.listener;

public interface AdItstListener {
    public void onReceivedItstAd();

    public void onFailedToReceiveItstAd();

    public void onDisplayItst();

    public void onCloseItst();

    public void onClickItst();

}
