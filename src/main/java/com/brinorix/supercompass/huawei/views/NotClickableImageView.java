package com.brinorix.supercompass.huawei.views;

import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that consumes every touch, so views behind it never receive them.
 */
public class NotClickableImageView extends AppCompatImageView {

    protected NotClickableImageView() {
        // Passes a null Context; this constructor is protected and serves only subclasses.
        super(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
