/*
 * Turns a horizontal swipe into a page change: ACTION_DOWN records x, and ACTION_UP compares the
 * end x against it with an 88 dp threshold. A rightward swipe shows the previous child sliding in
 * from the left, a leftward one shows the next child from the right, and the listener is told on
 * every ACTION_UP, whether a flip happened or not.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.brinorix.level.listener.OnFlipListener;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.util.DisplayUtils;

public class MyViewFlipper extends ViewFlipper {
    private Context context;
    private float downX;
    private float upX;
    private OnFlipListener indicatorListener;

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // Returning true on down is what makes the later move and up events come to this view.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            // At density 2 the threshold is 176 px, so down at 100 and up at 300, 200 apart, shows
            // the previous child.
            if (upX - downX > DisplayUtils.dpToPx(context, 88)) {
                this.setInAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.umeng_fb_slide_in_from_left));
                this.setOutAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.umeng_fb_slide_out_from_right));
                this.showPrevious();
            } else if (downX - upX > DisplayUtils.dpToPx(context.getApplicationContext(), 88)) {
                this.setInAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.umeng_fb_slide_in_from_right));
                this.setOutAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.umeng_fb_slide_out_from_left));
                this.showNext();
            }
            if (indicatorListener != null) {
                indicatorListener.onFlip();
            }

        }
        return true;
    }

    public void setIndicatorInterface(OnFlipListener listener) {
        this.indicatorListener = listener;
    }
}
