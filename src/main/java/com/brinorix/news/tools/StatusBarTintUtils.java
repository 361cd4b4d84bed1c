/*
 * Colours an activity's status bar from a colour resource. The translucent-status flag is cleared
 * and the draw-system-bar-backgrounds flag is set first, because setStatusBarColor has no visible
 * effect without them.
 */
package com.brinorix.news.tools;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏着色。
 */
public class StatusBarTintUtils {

    /**
     * 把状态栏设为给定的颜色资源。
     */
    public static void myStatusBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
