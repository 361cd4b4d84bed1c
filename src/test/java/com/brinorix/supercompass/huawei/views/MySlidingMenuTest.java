/*
 * Builds a sliding menu with two empty frames inside an activity and checks that opening scrolls
 * it horizontally by the second child's width and closing scrolls it back to 0.
 */
package com.brinorix.supercompass.huawei.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MySlidingMenuTest {
    /** Time passes and the draw pass asks the menu for its scroll. */
    private void scroll(MySlidingMenu menu) {
        // Idling 600 ms lets the scroll animation run out before computeScroll applies the
        // position; isOpen changes at once, without waiting for this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        menu.computeScroll();
    }

    @Test
    public void opensByTheContentWidthAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MySlidingMenu menu = new MySlidingMenu(activity);
        menu.addView(new FrameLayout(activity));
        menu.addView(new FrameLayout(activity));
        activity.setContentView(menu);
        shadowOf(Looper.getMainLooper()).idle();
        int content = menu.getChildAt(1).getWidth();
        // After layout the second child is 100 px narrower than the first, and its width is where
        // the open menu's scroll ends up.
        assertEquals(menu.getChildAt(0).getWidth() - 100, content);

        menu.openMenu();
        assertTrue(menu.isOpen());
        scroll(menu);
        assertEquals(content, menu.getScrollX());
        menu.closeMenu();
        assertFalse(menu.isOpen());
        scroll(menu);
        assertEquals(0, menu.getScrollX());
    }
}
