/*
 * Lazily created single instance holding one flag that starts false; every caller of getInstance
 * gets the same object, so setEnabled is seen by all.
 */
package com.brinorix.news.model;

public class PreferenceSingleton {
    private boolean enabled = false;

    private static PreferenceSingleton preferenceSingleton;

    public static PreferenceSingleton getInstance() {
        if (preferenceSingleton == null)
            preferenceSingleton = new PreferenceSingleton();
        return preferenceSingleton;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
