/*
 * Feeds a flipper of three views horizontal swipes and checks that only a swipe longer than 88 dp
 * flips it: leftward to the next child, rightward back. It also counts the calls to the indicator
 * listener.
 */
package com.brinorix.supercompass.huawei.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyViewFlipperTest {
    private void swipe(View view, float fromX, float toX) {
        // A swipe is a down and an up 50 ms apart at the same height, with no move events between
        // them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void flipsOnALongEnoughSwipeAndTellsItsListener() {
        Context context = RuntimeEnvironment.getApplication();
        MyViewFlipper flipper = new MyViewFlipper(context, null);
        for (int i = 0; i < 3; i++) {
            flipper.addView(new View(context));
        }
        int[] flips = {0};
        flipper.setIndicatorInterface(() -> flips[0]++);
        float far = 88 * context.getResources().getDisplayMetrics().density;

        swipe(flipper, 300, 300 - far - 1);
        assertEquals(1, flipper.getDisplayedChild());
        // Exactly 88 dp is not enough, so the child stays at 1.
        swipe(flipper, 300, 300 - far);
        assertEquals(1, flipper.getDisplayedChild());
        swipe(flipper, 100, 100 + far + 1);
        assertEquals(0, flipper.getDisplayedChild());
        // Three swipes bring three listener calls, though only two of them changed the child.
        assertEquals(3, flips[0]);
    }
}
