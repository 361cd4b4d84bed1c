/*
 * RelativeLayout that lays its visible children out left to right, wrapping into rows, and sizes
 * its height to the content. onMeasure lets RelativeLayout measure the children, places each one
 * with setX/setY from those sizes, and replaces the measured height with the bottom of the last
 * placed child; hidden and gone children take no space.
 */
package com.kongzue.stacklabelview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StackLayout extends RelativeLayout {

    private int itemMargin = 0;
    private int contentHeight = 0;
    private List<View> visibleChildren;

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * Margin defaults to 4dp and is overridden by the itemMargin attribute; any exception keeps
     * the value already set.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        try {
            itemMargin = dpToPx(4);

            // get attributes set in xml
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StackLabel);
            itemMargin = typedArray.getDimensionPixelOffset(R.styleable.StackLabel_itemMargin, itemMargin);
            typedArray.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutChildren();
        // Height ignores heightMeasureSpec; with no visible children it is 0.
        setMeasuredDimension(getMeasuredWidth(), contentHeight);
    }

    private void layoutChildren() {
        int maxWidth = getMeasuredWidth();
        visibleChildren = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleChildren.add(getChildAt(i));
            }
        }
        contentHeight = 0;
        if (visibleChildren == null || visibleChildren.isEmpty()){
            return;
        }
        for (int i = 0; i < visibleChildren.size(); i++) {
            View child = visibleChildren.get(i);
            // layout: place next to the previous child, or wrap to a new row
            int x = 0, y = 0, nextRowY = 0;
            if (i != 0) {
                x = (int) visibleChildren.get(i - 1).getX() + visibleChildren.get(i - 1).getMeasuredWidth() + itemMargin;
                nextRowY = (int) visibleChildren.get(i - 1).getY() + visibleChildren.get(i - 1).getMeasuredHeight() + itemMargin;
                y = (int) visibleChildren.get(i - 1).getY();
            }

            // A new row starts itemMargin below the previous child's bottom. Example: width 300,
            // margin 12, previous child at x 200 and 80 wide gives x 292, and a 50-wide child
            // reaches 342 > 300, so it wraps to x 0. The first child stays at 0,0 even when wider
            // than the layout.
            if (x + child.getMeasuredWidth() > maxWidth) {
                y = nextRowY;
                x = 0;
            }

            child.setY(y);
            child.setX(x);

            // Overwritten on each pass, so the final value is the bottom edge of the last visible
            // child.
            contentHeight = (int) (child.getY() + child.getMeasuredHeight());
        }
    }

    private int dpToPx(float dp) {
        // Uses system density and adds 0.5 to round: 4dp at density 2.75 gives 11.5, truncated to
        // 11.
        float pixels = dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
        return (int) pixels;
    }
}
