package com.brinorix.level.model;

/**
 * How the device is held, as CompassRotationService picks it from the tilt: LANDING lies flat,
 * TOP stands upright with its top edge up, BOTTOM stands with its bottom edge up, LEFT and RIGHT
 * lie on a long side with the left or the right side up.
 */
public enum OrientationSample {
    LANDING(0),
    /**
     * TOP shares 0 with LANDING, so getDegree alone cannot tell flat from upright.
     */
    TOP(0),
    BOTTOM(180),
    LEFT(-90),
    RIGHT(90);

    private final int degree;

    OrientationSample(int degree) {
        this.degree = degree;
    }

    /**
     * The clockwise rotation, in degrees, that makes text read upright to the user in this
     * orientation: 0 flat and upright, 180 upside down, 90 with the right side up and -90 with the
     * left side up.
     */
    public int getDegree() {
        return degree;
    }

    /**
     * True when the device is level within threshold degrees for this orientation: flat, both
     * pitch and roll count; held upright or on a side, the balance (the tilt in the screen plane)
     * counts.
     */
    public boolean shouldBip(float pitch, float roll, float balance, float threshold) {
        if (this == LANDING) {
            // When flat, the balance is always 0 and so is ignored. Both axes must be within the
            // threshold.
            return Math.abs(pitch) <= threshold && Math.abs(roll) <= threshold;
        }
        // For example, with a threshold of 0.5 a balance of -0.3 bips and 0.6 does not.
        return Math.abs(balance) <= threshold;
    }
}
