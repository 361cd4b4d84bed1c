/*
 * Static helpers that scale by the display density or the font scale, and round by adding 0.5
 * before the cast truncates.
 */
package com.angke.brinorix.baseutil;

import android.content.Context;

/**
 * dp、sp 与像素之间的换算，结果四舍五入为整数。
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px. This rounds
        // half up only for non-negative values, because the cast truncates toward zero.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
