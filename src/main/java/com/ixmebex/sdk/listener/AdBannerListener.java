package com.ixmebex.sdk.listener;

/**
 * AdBannerView广告的监听科处理.
 * <p>
 * 
 * 主要用于获取: 是否成功接收广告、接收广告失败、广告被点击 <br>
 * 相应的方法如下：
 * <li>onReceiveBannerAd()
 * <li>onFailedToReceiveBannerAd()
 * <li>onClickBanner
 */
public interface AdBannerListener {
    /**
     * onReceiveBannerAd fires only for a "ban" response with content.
     */
    public void onReceiveBannerAd();

    public void onFailedToReceiveBannerAd();

    public void onClickBanner();

}
