/*
 * Holder of one enabled flag; the constructor value replaces the true default, and setEnabled
 * changes it later.
 */
package com.brinorix.news.model;

public class VisibilityState {
    private boolean enabled = true;

    public VisibilityState(boolean flg) {
        enabled = flg;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
