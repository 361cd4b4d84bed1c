/*
 * Immutable boolean event; postFlag wraps a value and posts it on the default EventBus.
 */
package com.brinorix.news.model;

import org.greenrobot.eventbus.EventBus;

public class StateEvent {
    private boolean flag = false;

    public StateEvent(boolean flg) {
        flag = flg;
    }

    public boolean isFlag() {
        return flag;
    }

    public static void postFlag(boolean flag) {
        EventBus.getDefault().post(new StateEvent(flag));
    }
}
