/*
 * Draws the image drawable rotated about the view center by the angle given to setCompassAngle, in
 * place of the normal image drawing. cacheDrawable lets a caller set the drawable reference for
 * the next frame; otherwise onDraw fetches it each time.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CompassRotationViews extends AppCompatImageView {

    private float rotation = 0;
    private Drawable cachedDrawable = null;

    public CompassRotationViews(Context context) {
        super(context);
    }

    public CompassRotationViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassRotationViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 旋转角,90则是向右旋转90度
     *
     * @param rotation
     */
    public void setCompassAngle(float rotation) {
        this.rotation = rotation;
        // postInvalidate schedules the redraw on the UI thread, so the angle can be set from
        // another thread.
        postInvalidate();
    }

    /**
     * Draws the drawable rotated about the view center, then drops the cached drawable.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (cachedDrawable==null) {
            cachedDrawable = getDrawable();
        }
        // Nothing is drawn when the view has no drawable.
        if (cachedDrawable==null) return;
        // The drawable is stretched to the full view size on each frame, regardless of the scale
        // type.
        cachedDrawable.setBounds(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        cachedDrawable.draw(canvas);
        cachedDrawable = null;
        canvas.restore();
    }

    public void cacheDrawable() {
        cachedDrawable = getDrawable();
    }
}
