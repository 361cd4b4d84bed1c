package com.brinorix.news.model;

/**
 * Holds a speed value and a counter; clone gives a shallow copy.
 */
public class SpeedRecord implements Cloneable {
    private float speed = 0.0F;
    private int count = 0;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
