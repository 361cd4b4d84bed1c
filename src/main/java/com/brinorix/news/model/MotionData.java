/*
 * Mutable, cloneable bag of compass readings: azimuths as floats, accuracy and field strength as
 * ints, each changed only through its own setter. clone copies all five primitive fields, so the
 * copy changes independently of the original.
 */
package com.brinorix.news.model;

/**
 * Mutable holder for the magnetic and true azimuths, the magnetic and accelerometer accuracies and
 * the magnetic field strength, all starting at zero.
 */
public class MotionData implements Cloneable {
    private float magneticAzimuth = 0F;
    private float trueAzimuth = 0F;
    /**
     * Separate from accelerometerAccuracy; getAccuracy and setAccuracy touch only this field.
     */
    private int accuracy = 0;
    private int accelerometerAccuracy = 0;
    /**
     * Held as an int, so a fractional strength must be converted by the caller before
     * setMagneticStrength.
     */
    private int magneticStrength = 0;

    public int getAccelerometerAccuracy() {
        return accelerometerAccuracy;
    }

    public void setMagneticAzimuth(float magneticAzimuth) {
        this.magneticAzimuth = magneticAzimuth;
    }

    public void setTrueAzimuth(float trueAzimuth) {
        this.trueAzimuth = trueAzimuth;
    }

    /**
     * Shallow field copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public float getMagneticAzimuth() {
        return magneticAzimuth;
    }

    public float getTrueAzimuth() {
        return trueAzimuth;
    }

    public void setAccelerometerAccuracy(int accelerometerAccuracy) {
        this.accelerometerAccuracy = accelerometerAccuracy;
    }

    public int getMagneticStrength() {
        return this.magneticStrength;
    }

    public int getAccuracy() {
        return this.accuracy;
    }

    public void setMagneticStrength(int magneticStrength) {
        this.magneticStrength = magneticStrength;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void ignoreAccel(float data) {

    }
}
