/*
 * Immutable event carrying one boolean; postFlag wraps a value and posts it on the default
 * EventBus.
 */
package com.brinorix.news.model;

import org.greenrobot.eventbus.EventBus;

public class BooleanEvent {
    private boolean flag = false;

    public BooleanEvent(boolean flg) {
        flag = flg;
    }

    public boolean isFlag() {
        return flag;
    }

    public static void postFlag(boolean flag) {
        EventBus.getDefault().post(new BooleanEvent(flag));
    }
}
