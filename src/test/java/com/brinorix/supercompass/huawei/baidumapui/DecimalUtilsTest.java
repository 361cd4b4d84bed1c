/*
 * Checks that DecimalUtils.formatDecimal cuts a decimal string to the given places, pads short
 * values with zeros and always rounds down.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalUtilsTest {
    @Test
    public void keepsTheDigitsRoundingDown() {
        assertEquals("3.14", DecimalUtils.formatDecimal("3.14159", 2));
        assertEquals("2.99", DecimalUtils.formatDecimal("2.999", 2));
        assertEquals("5.00", DecimalUtils.formatDecimal("5", 2));
        // -1.231 becomes -1.24, not -1.23: the rounding goes toward negative infinity, not toward
        // zero.
        assertEquals("-1.24", DecimalUtils.formatDecimal("-1.231", 2));
    }
}
