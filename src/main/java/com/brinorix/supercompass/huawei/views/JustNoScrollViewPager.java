/*
 * A ViewPager whose touch paging can be switched off with setNoScroll: while disabled it neither
 * intercepts nor handles touches and returns false, so events stay with the children or go back to
 * the parent, while setCurrentItem still changes pages from code. The other overrides only pass
 * through to ViewPager.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class JustNoScrollViewPager extends ViewPager {

    private boolean disabled = false;

    public JustNoScrollViewPager(Context context) {
        super(context);
    }

    public JustNoScrollViewPager(Context context, AttributeSet attrs) {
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
        return super.onInterceptTouchEvent(event);

    }
}
