package com.brinorix.supercompass.huawei.compassdrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The digital compass dial of the compass page, drawn by CompassDrawer. getSensorValue() and
 * setCompassRotate may be called off the UI thread: they only store values, and the caller asks for
 * the redraw with postInvalidate.
 */
public class CompassView2 extends View {
    private final CompassDrawer compassDrawer;

    public CompassView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        compassDrawer = new CompassDrawer(context);
    }

    public CompassDrawer.Settings getSensorValue() {
        return compassDrawer.getSettings();
    }

    /**
     * @param rotate true 表盘转动，false 指针转动
     */
    public void setCompassRotate(boolean rotate) {
        compassDrawer.getSettings().setRotateDial(rotate);
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the view's own size, because the Canvas passed to onDraw can be larger than the
        // view.
        compassDrawer.draw(canvas, getWidth(), getHeight());
    }
}
