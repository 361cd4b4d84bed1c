/*
 * Draws only the view's background drawable, rotated about the view center by rotation, in place
 * of the usual image drawing, since onDraw does not call the superclass. The background is fetched
 * once and kept, and its bounds are reset to the current size on every frame so size changes take
 * effect.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BackgroundCompassRotationView extends AppCompatImageView {

    private float rotation = 0;
    private Drawable backgroundDrawable = null;

    public BackgroundCompassRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundCompassRotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (backgroundDrawable==null) {
            backgroundDrawable = getBackground();
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        }
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());

        // save and restore keep the rotation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        backgroundDrawable.draw(canvas);
        canvas.restore();
    }

}
