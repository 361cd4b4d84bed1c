package com.kongzue.stacklabelview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StackLayoutTest {
    @Test
    public void wrapsVisibleChildrenIntoRowsWithItemMargin() {
        Context context = RuntimeEnvironment.getApplication();
        StackLayout stack = new StackLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.itemMargin, "10px").build());
        for (int i = 0; i < 4; i++) {
            stack.addView(new View(context), new ViewGroup.LayoutParams(40, 20));
        }
        stack.getChildAt(1).setVisibility(View.GONE);
        stack.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Width 100 and margin 10: child 0 sits at x 0, and GONE child 1 takes no room, so child 2
        // sits at 40 + 10 = 50. Child 3 would end at 140 > 100, so it wraps to y 20 + 10 = 30, and
        // the height is 50.
        assertEquals(50f, stack.getChildAt(2).getX(), 0);
        assertEquals(0f, stack.getChildAt(2).getY(), 0);
        assertEquals(0f, stack.getChildAt(3).getX(), 0);
        assertEquals(30f, stack.getChildAt(3).getY(), 0);
        assertEquals(50, stack.getMeasuredHeight());
    }
}
