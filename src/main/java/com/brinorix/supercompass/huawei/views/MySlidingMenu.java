/*
 * Lays out two children side by side, wider than the screen, and slides between them by scrolling
 * itself horizontally. Child 0 must be the menu and child 1 the content, both ViewGroups; the menu
 * is one screen wide at x 0 and the content, screen width minus 100 dp, starts right after it.
 * openMenu and closeMenu start a 500 ms Scroller animation that computeScroll plays frame by
 * frame, and open only records which was last requested.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

public class MySlidingMenu extends ViewGroup {

    private ViewGroup menuView;
    private ViewGroup contentView;

    private Scroller scroller;

    private boolean open;

    private int screenHeight;

    private int screenWidth;

    private int menuWidth;

    private int contentWidth;

    private int edgeOffset;

    public MySlidingMenu(Context context){
        this(context, null, 0);
    }

    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics() );
    }

    public MySlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Gap in pixels beside the content; e.g. on a 1080 px wide screen at density 3 it is 300,
        // so contentWidth becomes 780.
        edgeOffset = dpToPx(context, 100);
        scroller = new Scroller(context);
        open = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the screen size read at construction and ignores the bounds passed in.
        menuView.layout(0, 0, screenWidth, screenHeight);
        contentView.layout(screenWidth, 0, contentWidth + screenWidth, screenHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentView = (ViewGroup) getChildAt(1);
        menuView = (ViewGroup) getChildAt(0);
        contentView.getLayoutParams().width = contentWidth = screenWidth - edgeOffset;
        menuView.getLayoutParams().width = menuWidth = screenWidth;
        measureChild(menuView, widthMeasureSpec, heightMeasureSpec);
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        // Total width is menu plus content, e.g. 1080 + 780 = 1860 px.
        setMeasuredDimension(contentWidth + menuWidth, screenHeight);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void openMenu() {
        // Scrolls to an offset of the content width over 500 ms, from wherever the view is now.
        scroller.startScroll(getScrollX(), 0, contentWidth - getScrollX(), 0, 500);
        invalidate();
        // At scrollX 780 the visible range is 780 to 1860 px: the last 300 px of the menu and all
        // of the content.
        open = true;
    }

    public void closeMenu() {
        // Scrolls back to x 0 from the current position, showing the whole first child.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
        invalidate();
        open = false;
    }

    public void toggleMenu() {
        if (open) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs; invalidate asks for another
        // frame, which calls computeScroll again until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            syncContentScroll();
            invalidate();
        }
    }

    private void syncContentScroll() {
        // Both startScroll calls use y 0 and dy 0, so this keeps the content at vertical scroll 0.
        contentView.scrollTo(0, scroller.getCurrY());
    }
}
