/*
 * Truncates a decimal string to the given number of places by rounding toward negative infinity,
 * so "2.789" with 2 gives "2.78".
 */
package com.brinorix.supercompass.huawei.baidumapui;

import java.math.BigDecimal;

public class DecimalUtils {
    /**
     * @param digit 保留位数
     * @return String
     */
    public static String formatDecimal(String num, int digit){
        BigDecimal bigDecimal = new BigDecimal(num);
        bigDecimal = bigDecimal.setScale(digit, BigDecimal.ROUND_FLOOR);
        return bigDecimal.toString();
    }
}
