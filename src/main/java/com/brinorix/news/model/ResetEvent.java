/*
 * Field-less event posted on the default EventBus by postReset.
 */
package com.brinorix.news.model;

import org.greenrobot.eventbus.EventBus;

public class ResetEvent {
    public static void postReset() {
        EventBus.getDefault().post(new ResetEvent());
    }
}
