/*
 * Field-less event posted on the default EventBus by postRefresh.
 */
package com.brinorix.news.model;

import org.greenrobot.eventbus.EventBus;

public class RefreshEvent {
    public static void postRefresh() {
        EventBus.getDefault().post(new RefreshEvent());
    }
}
