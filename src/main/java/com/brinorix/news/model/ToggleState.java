/*
 * Holder of one active flag, set at construction and changeable through setActive.
 */
package com.brinorix.news.model;

public class ToggleState {
    private boolean active = false;

    public ToggleState(boolean flg) {
        active = flg;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
