/*
 * Field-less event; postNotify posts a fresh instance on the default EventBus.
 */
package com.brinorix.news.model;

import org.greenrobot.eventbus.EventBus;

public class NotifyEvent {
    public static void postNotify() {
        EventBus.getDefault().post(new NotifyEvent());
    }
}
