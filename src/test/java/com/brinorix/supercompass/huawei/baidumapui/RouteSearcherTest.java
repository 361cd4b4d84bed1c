/*
 * Checks how RouteSearcher fills a Grid with a route's mode, distance text and duration, and when
 * it refreshes the list that holds the row. route() asks for a walking route into a fresh adapter
 * whose observer counts refreshes across the whole test, then waits for the distance text. A walk
 * is tried first; far away it falls back to a driving distance query, and with no road data to a
 * straight line with zero duration. Without a network the row gets no answer and no refresh.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.widget.ArrayAdapter;

import com.amap.api.services.core.LatLonPoint;
import com.brinorix.supercompass.huawei.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteSearcherTest {
    private static final LatLonPoint TIANANMEN = new LatLonPoint(39.9087, 116.3975);
    /**
     * JUnit makes a new test object for each test method, so this count starts at zero in each
     * test.
     */
    private int refreshes;

    /** Fills a row for the way from start to end as the map page does, counting the list refreshes. */
    private Grid route(LatLonPoint start, double latitude, double longitude) {
        Grid grid = new Grid("", "", latitude, longitude);
        // Resource id 0 is never used, since no view is built; the adapter only has to receive the
        // refresh calls.
        ArrayAdapter<Grid> list = new ArrayAdapter<>(Host.app(), 0);
        list.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes++;
            }
        });
        RouteSearcher.getInstance().walkRoute(Host.app(), grid, start, new LatLonPoint(latitude, longitude), list, null);
        // The result of until is ignored, so when no answer comes within 3000 ms the row comes
        // back with a null distance text, which the no-network case checks.
        Host.until(() -> grid.getDistanceText() != null, 3000);
        return grid;
    }

    @Test
    public void walksThenFallsBackToTheDistanceQueryThenToTheStraightLine() {
        // The walking route of 1.1 km is longer than the 851 m straight line, and its 885 s
        // duration is the one the dialog shows as 14 minutes.
        Grid walk = route(TIANANMEN, 39.916345, 116.397155);// 故宫, 851 m away
        assertEquals(RouteSearcher.TravelMode.WALK, walk.getTravelMode());
        assertEquals("1.1公里", walk.getDistanceText());
        assertEquals(885, walk.getDuration());

        // Over 100 km no walking route is given, so the mode falls back to driving with the
        // driving distance and duration.
        Grid drive = route(TIANANMEN, 31.240040, 121.490600);// 上海外滩: no walk over 100 km
        assertEquals(RouteSearcher.TravelMode.DRIVE, drive.getTravelMode());
        assertEquals("1388.2公里", drive.getDistanceText());
        assertEquals(138816, drive.getDuration());

        Grid line = route(new LatLonPoint(35.6812, 139.7671), 37.5665, 126.9780);// Tokyo to Seoul: no road data
        // Here even the driving query has no answer, so the distance is the straight line and the
        // duration stays 0.
        assertEquals(RouteSearcher.TravelMode.DRIVE, line.getTravelMode());
        assertEquals("1159.4公里", line.getDistanceText());
        assertEquals(0, line.getDuration());
        // One refresh for each of the three answered routes.
        assertEquals(3, refreshes);
    }

    @Test
    public void distanceTextsAndNoAnswerWithoutNetwork() {
        // Under 1000 m the distance is given in whole metres.
        assertEquals("799米", route(TIANANMEN, 39.903179, 116.397755).getDistanceText());
        // 1299 m is shown with one decimal in kilometres, rounded to 1.3.
        assertEquals("1.3公里", route(new LatLonPoint(39.9, 116.4), 39.908986, 116.4).getDistanceText());// 1299 m
        assertEquals("3米", route(TIANANMEN, 39.908692, 116.397477).getDistanceText());

        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity manager reports no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(route(TIANANMEN, 39.903179, 116.397755).getDistanceText());
        // The fourth route got no answer, so it added no refresh to the three before it.
        assertEquals(3, refreshes);
    }
}
