/*
 * While on page 0, only starts a drag once the finger has moved at least 204 dp horizontally, and
 * then jumps to page 1 if the motion went left. setNoScroll(true) stops all touch paging, and
 * other pages behave as a plain ViewPager. downX and upX keep the gesture's start and latest x
 * between calls.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.brinorix.supercompass.huawei.util.DisplayUtils;

public class NoScrollViewPager extends ViewPager {

    private boolean disabled = false;
    private float downX;
    private float upX;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setNoScroll(boolean noScroll) {
        this.disabled = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (disabled) return false;
        int item = getCurrentItem();
        if (item == 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = upX = event.getX();
                Log.w("onInterceptTouchEvent", "ACTION_DOWN-->" + downX);
                return super.onInterceptTouchEvent(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = event.getX();
                // A short tap or drag ends here without interception, so the child gets the up
                // event.
                if (Math.abs(upX - downX) < DisplayUtils.dpToPx(getContext().getApplicationContext(), 204)) {
                    return false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                upX = event.getX();
                // At density 3 the threshold is 612 px, so a move from 900 to 400, 500 apart, is
                // still left to the children, while one to 200, 700 apart, goes on.
                if (Math.abs(upX - downX) < DisplayUtils.dpToPx(getContext().getApplicationContext(), 204)) {
                    Log.w("onInterceptTouchEvent", "ACTION_UP blow 88");
                    return false;
                }
                // Jumps to page 1 as soon as a leftward move passes the threshold, before the
                // finger lifts.
                if (upX < downX) {
                    setCurrentItem(1);
                }
                return super.onInterceptTouchEvent(event);
            }
            // Reached by an up past the threshold and by any other action, using the last recorded
            // x values.
            if (upX < downX) {
                setCurrentItem(1);
            }
            return super.onInterceptTouchEvent(event);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
