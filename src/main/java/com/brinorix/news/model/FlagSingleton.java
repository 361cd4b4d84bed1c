/*
 * getInstance creates the instance on its first call and returns that same object afterward; the
 * flag starts false and has no setter.
 */
package com.brinorix.news.model;

/**
 * 这是一个单例模式
 */

public class FlagSingleton {
    private boolean enabled = false;

    private static FlagSingleton flagSingleton;

    public static FlagSingleton getInstance() {
        if (flagSingleton == null)
            flagSingleton = new FlagSingleton();
        return flagSingleton;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
