/*
 * Immutable holder of one flag set by the constructor.
 */
package com.brinorix.news.model;

public class SwitchState {
    private boolean enabled = false;

    public SwitchState(boolean flg) {
        enabled = flg;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
