package com.ixmebex.sdk.launch;

import java.io.Serializable;

/**
 * AdLaunchListener广告被隐藏、现实的监听处理.
 * <p>
 * 
 * 主要用于获取: 广告弹出和关闭，刷新 <br>
 * 相应的方法如下：
 * <li>onLaunched()
 * <li>onDismissed()
 */
public interface AdLaunchListener extends Serializable {
    /**
     * Extends Serializable, so implementers must keep their fields serializable or transient.
     */
    public void onLaunched();

    public void onDismissed();
}
