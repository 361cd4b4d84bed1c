/*
 * Wraps a single boolean set at construction; with no setter, it can only be read back.
 */
package com.brinorix.supercompass.huawei.model;

public class FlagHolder {
    private boolean flag = false;

    public boolean getFlag() {
        return flag;
    }

    public FlagHolder(boolean flag) {
        super();
        this.flag = flag;
    }
}
