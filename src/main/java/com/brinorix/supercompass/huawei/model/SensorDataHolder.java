/*
 * Lazily created process-wide holder for one int array. setValues stores the caller's array, and
 * getValues returns that same reference, which is null until first set.
 */
package com.brinorix.supercompass.huawei.model;

public class SensorDataHolder {
    private static SensorDataHolder instance;
    private int[] values;

    public static SensorDataHolder getInstance() {
        if (instance == null) {
            instance = new SensorDataHolder();
        }
        return instance;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }
}
