/*
 * Multiplies and divides doubles through BigDecimals built from Double.toString, so each operand
 * keeps its shortest decimal form: mul(0.1, 3) gives 0.3, where plain double multiplication gives
 * 0.30000000000000004.
 */
package com.brinorix.supercompass.huawei.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 用 BigDecimal 做乘除，避免 double 运算的舍入误差。
 */
public class ArithUtil {

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 除法，结果四舍五入保留 scale 位小数。
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: div(2, 3, 2) gives 0.67. A zero divisor throws ArithmeticException rather than
        // returning Infinity.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
