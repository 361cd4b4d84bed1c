/*
 * Image view that consumes every touch by returning true, so touches stop here instead of reaching
 * the standard ImageView handling.
 */
package com.brinorix.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class NotClickableImageView extends ImageView {

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public NotClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
