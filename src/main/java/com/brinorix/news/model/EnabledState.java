/*
 * Immutable holder of one enabled flag set by the constructor.
 */
package com.brinorix.news.model;

public class EnabledState {
    private boolean enabled = true;

    public EnabledState(boolean flg) {
        enabled = flg;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
