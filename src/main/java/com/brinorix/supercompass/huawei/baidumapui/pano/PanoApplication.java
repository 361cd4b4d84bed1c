package com.brinorix.supercompass.huawei.baidumapui.pano;

import com.brinorix.news.NewsApplication;

/**
 * Application base of the compass app. CompassApplication queues initInBackground on an ESUtil
 * executor from onCreate.
 */
public class PanoApplication extends NewsApplication {

    /**
     * 统计启动次数。在后台线程执行，不碰界面。
     */
    public void initInBackground() {
        // Runs on the executor thread, so nothing added here may touch views.
        recordLogin();
    }
}
