/*
 * Consumes every touch without calling super, so the view's own click handling never runs on touch
 * and nothing behind it receives the event.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class NotClickableImageView extends AppCompatImageView {

    public NotClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
