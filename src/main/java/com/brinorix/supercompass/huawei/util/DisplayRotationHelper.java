/*
 * Names a screenshot after the current time, to the second, and saves it through ShareHelper's
 * shared instance; a non-null result from that call counts as saved.
 */
package com.brinorix.supercompass.huawei.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DisplayRotationHelper {

    /**
     * 把截屏存为截图目录下带时间的 PNG，保存成功返回 true。
     */
    public boolean saveBitmap(Context context, Bitmap bitmap) {
        String name = "screenshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return ShareHelper.Companion.getInstance().saveScreenshot(context, bitmap, name) != null;
    }
}
