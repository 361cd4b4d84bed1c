/*
 * Converts dp to pixels by display density and drops the fraction, so 10 dp at density 1.75 gives
 * 17.
 */
package com.brinorix.supercompass.huawei.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
