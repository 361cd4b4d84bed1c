/*
 * Checks the GCJ-02 to BD-09 conversion and its reverse at one point, each to within 1e-6 degrees.
 */
package com.brinorix.supercompass.huawei.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateTransformTest {
    @Test
    public void gcj02AndBd09ConvertBothWays() {
        // Tiananmen: BD-09 adds the shift and a perturbation of angle factor pi * 3000 / 180
        CoordinateTransform.Point2 bd = CoordinateTransform.getInstance().gcj02ToBd09(39.915, 116.404);
        assertEquals(39.9213370, bd.latitude, 1e-6);
        assertEquals(116.4103695, bd.longitude, 1e-6);
        // Both directions start from the same input, so this is not a round trip; the two results
        // lie on opposite sides of it.
        CoordinateTransform.Point2 gcj = CoordinateTransform.getInstance().bd09ToGcj02(39.915, 116.404);
        assertEquals(39.9086567, gcj.latitude, 1e-6);
        assertEquals(116.3976273, gcj.longitude, 1e-6);
    }
}
