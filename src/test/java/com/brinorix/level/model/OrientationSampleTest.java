package com.brinorix.level.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OrientationSampleTest {
    @Test
    public void levelWithinThreshold() {
        // flat: pitch and roll both count, balance not
        assertTrue(OrientationSample.LANDING.shouldBip(0.5f, -0.5f, 30, 0.5f));
        // The last argument is the threshold: 0.5 off still bips, 0.6 does not.
        assertFalse(OrientationSample.LANDING.shouldBip(0.6f, 0, 0, 0.5f));
        assertFalse(OrientationSample.LANDING.shouldBip(0, -0.6f, 0, 0.5f));
        // upright or on a side: only the balance counts
        assertTrue(OrientationSample.TOP.shouldBip(30, 30, -0.5f, 0.5f));
        assertFalse(OrientationSample.LEFT.shouldBip(0, 0, 0.6f, 0.5f));
    }
}
