/*
 * Checks the last line of the route details dialog: the travel mode's label followed by the
 * route's time in hours and minutes. timeLine fills one Grid with a duration and a mode, opens the
 * dialog for it and returns the text after the last line break of its message.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailDialogTest {
    private static String timeLine(Activity activity, int seconds, RouteSearcher.TravelMode mode) {
        // Name, address and position are fixed; only the duration and the mode change between
        // cases.
        Grid grid = new Grid("北京饭店", "东长安街33号", 39.9093, 116.4103);
        grid.setDuration(seconds);
        grid.setTravelMode(mode);
        RouteDetailDialog.showDetail(activity, grid);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Taking the text after the last '\n' keeps only the time line, whatever the lines above
        // it say.
        return message.substring(message.lastIndexOf('\n') + 1);
    }

    @Test
    public void timeIsShownInHoursAndMinutesWithItsTravelMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 3725 s is 1 h, 2 min and 5 s; the 5 s are dropped.
        assertEquals("驾车：1小时2分钟", timeLine(activity, 3725, RouteSearcher.TravelMode.DRIVE));
        // 7200 s is exactly 2 h, and the minutes part is left out when it is zero.
        assertEquals("步行：2小时", timeLine(activity, 7200, RouteSearcher.TravelMode.WALK));
        // 885 s is 14.75 min, shown as 14 minutes.
        assertEquals("骑行：14分钟", timeLine(activity, 885, RouteSearcher.TravelMode.BIKE));
        // 30 s would round down to 0 min but is shown as 1 minute, so a route under a minute still
        // shows a time.
        assertEquals("步行：1分钟", timeLine(activity, 30, RouteSearcher.TravelMode.WALK));
    }
}
