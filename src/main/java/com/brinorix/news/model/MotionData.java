package com.brinorix.news.model;

/**
 * Mutable holder for two acceleration values plus mode, count and index counters, all starting at
 * zero.
 */
public class MotionData implements Cloneable {
    private float accelX = 0F;
    private float accelY = 0F;
    private int mode = 0;
    private int count = 0;
    private int index = 0;

    public int getCount() {
        return count;
    }

    public void setAccelX(float accelX) {
        this.accelX = accelX;
    }

    public void setAccelY(float accelY) {
        this.accelY = accelY;
    }

    /**
     * Shallow field copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getAccelX() {
        return accelX;
    }

    public float getAccelY() {
        return accelY;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return this.index;
    }

    public int getMode() {
        return this.mode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Does nothing with the given value.
     */
    public void ignoreAccel(float data) {

    }
}
