/*
 * Each instance keeps its own last click time, taken from elapsedRealtime, which is not affected
 * by changes to the wall clock.
 */
package com.angke.brinorix.baseutil;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：同一个监听器在间隔时间内的第二次点击被忽略，其余点击交给 onSafeClick。
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starting at minus the interval lets the very first click through.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public void onSafeClick(View v) {
    }
}
