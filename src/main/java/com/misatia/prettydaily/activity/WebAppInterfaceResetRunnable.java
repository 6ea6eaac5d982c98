/*
 * Sets galleryOpened back to false on the activity that the given WebAppInterface refers to, at
 * whatever time it is run.
 */
package com.misatia.prettydaily.activity;

class WebAppInterfaceResetRunnable implements Runnable {

    final BlogWebViewActivity.WebAppInterface wai;

    WebAppInterfaceResetRunnable(BlogWebViewActivity.WebAppInterface wai) {
        this.wai = wai;
    }

    @Override
    public void run() {
        wai.activity.galleryOpened = false;
    }
}
