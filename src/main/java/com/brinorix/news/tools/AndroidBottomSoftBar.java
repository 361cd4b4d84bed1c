/*
 * Keeps an activity's content view clear of a software navigation bar. assistActivity builds an
 * instance whose global layout listener runs resetLayoutByUsableHeight on every layout pass, and
 * the listener keeps that instance reachable. When the reported display height changes, the view's
 * bottom padding becomes the gap between the real screen height and that display height.
 * checkDeviceHasNavigationBar is a separate static test based on hardware keys.
 */
package com.brinorix.news.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AndroidBottomSoftBar {
    private View mViewObserved;
    /**
     * Last display height acted on; it starts at 0, so the first layout pass applies padding
     * unless the reported height is 0.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBottomSoftBar(View content, Activity act) {
        mViewObserved = content;
        mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            resetLayoutByUsableHeight(act);
        });
        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    public static void assistActivity(View content, Activity act) {
        new AndroidBottomSoftBar(content, act);
    }

    /**
     * 作用：判断设备是否有返回键、菜单键；两者都没有时视为有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar;
        ViewConfiguration vc = ViewConfiguration.get(context);
        boolean hasMenuKey = vc.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        hasNavigationBar = !hasMenuKey & !hasBackKey;
        return hasNavigationBar;
    }

    public static int getHasVirtualKey(Activity activity) {
        int dpi = 0;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int screenHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics is reached by reflection; if the call throws, screenHeight stays 0
            // and the result becomes the negated display height.
            method.invoke(display, displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        @SuppressWarnings("deprecation")
        int withoutVirtualKey = windowManager.getDefaultDisplay().getHeight();
        // Example: a real height of 2340 and a display height of 2208 give 132 pixels of bottom
        // padding.
        dpi = screenHeight - withoutVirtualKey;

        return dpi;
    }

    private void resetLayoutByUsableHeight(Activity act) {
        WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Comparing against the stored height stops padding and requestLayout from repeating on
        // every pass, since each relayout fires the listener again.
        if (screenHeight != usableHeightPrevious) {
            mViewObserved.setPadding(0, 0, 0, getHasVirtualKey(act));//按虚拟按键高度设置底部内边距
            mViewObserved.requestLayout();//请求重新布局
            usableHeightPrevious = screenHeight; //将原来的可用高度记录下来
        }
    }
}
