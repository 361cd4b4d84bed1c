/*
 * Opens the map page from the main screen at a fix near Tiananmen and checks what it shows. open()
 * grants permissions, adds the sensors, sets the fix, starts the rotation service, builds
 * MainActivity, loads the map fragment and waits until every listed nearby place has a distance
 * text. The tests then check the map camera, the rows and their route texts, how many times the
 * list refreshes when the fix moves, the empty state far away, and the details dialog of a row.
 * close() tears down the activity and the service after each test.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.fragment.MapBaseFragment;
import com.brinorix.supercompass.huawei.service.CompassRotationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The map page, opened as the compass page's map button opens it, at Tiananmen. */
@RunWith(RobolectricTestRunner.class)
public class MainMapUIFragmentTest {
    /**
     * Set by open(); stays null when a test fails before the activity is built, which close()
     * relies on.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Assigned before controller, so whenever controller is set this is set too.
     */
    private ServiceController<CompassRotationService> service;
    private MainActivity main;

    /** Opens the page and waits until every nearby place has its route. */
    private ListView open() {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        // The fix is set before the service starts, so the first location it reports is this one.
        Host.locate(39.9087, 116.3975);
        service = Host.startService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.run(300);
        // The map page is loaded the way the compass page's map button loads it.
        main.loadMapFragment();
        Host.run(300);// the pager makes its page once it is laid out
        ListView list = main.findViewById(R.id.mainmap_list);
        // Fails the test if the places or their routes take longer than 5000 ms.
        assertTrue(Host.until(() -> routed(list), 5000));
        return list;
    }

    /**
     * True once the list has rows and each row has a distance text.
     */
    private static boolean routed(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            // A row whose distance text is still null has had no route answer yet.
            if (((Grid) list.getItemAtPosition(i)).getDistanceText() == null) return false;
        }
        // An empty list does not count as routed, so open() keeps waiting until the places have
        // arrived.
        return list.getCount() > 0;
    }

    @After
    public void close() {
        if (controller != null) {
            Host.close(controller);
            // The service is unbound before it is destroyed, in the order a bound service ends.
            service.unbind().destroy();
        }
    }

    @Test
    public void opensWithoutClassCastExceptionAtTheCurrentPosition() {
        open();
        MapBaseFragment base = (MapBaseFragment) main.getSupportFragmentManager().findFragmentByTag("MapBaseFragment");
        assertTrue(base.isVisible());
        // The map page is the first child fragment of the map base fragment.
        MainMapUIFragment page = (MainMapUIFragment) base.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.isVisible());
        // Host.field reads the named field of an object, here the page's map, then the map's
        // camera target and zoom.
        AMap map = (AMap) Host.field(page, "mAMap");
        assertEquals(39.9087, ((LatLng) Host.field(map, "target")).latitude, 1e-6);
        assertEquals(116.3975, ((LatLng) Host.field(map, "target")).longitude, 1e-6);
        // The camera opens at zoom 15 on the fix itself.
        assertEquals(15f, Host.field(map, "zoom"));
        // The location marker is set later than the camera, so it is polled for.
        assertTrue(Host.until(() -> Host.field(map, "myLocation") != null, 2000));
    }

    @Test
    public void nearbyPlacesShowTheirRoutesAndTheListFollowsEachAnswer() {
        ListView list = open();
        assertEquals(5, list.getCount());
        // Each row shows its name, its address, its distance and a map button text, so the first
        // eight texts cover the first two rows.
        assertEquals(Arrays.asList("天安门", "东长安街", "3米", "地图", "劳动人民文化宫", "天安门东侧", "385米", "地图"),
                Host.visibleTexts(list).subList(0, 8));
        // The fifth row is the place whose walking route gives 1.1 km, as RouteSearcherTest also
        // expects.
        assertEquals("1.1公里", ((Grid) list.getItemAtPosition(4)).getDistanceText());

        // 300 m further north the places are searched again; the list is refreshed with the
        // places and then with each route as it comes
        int[] refreshes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // 39.9087 to 39.9115 is 0.0028° of latitude, about 311 m north, which starts a new search.
        Host.locate(39.9115, 116.3975);
        // Six refreshes: one when the new places are set and one for each of the five routes as it
        // comes.
        assertTrue(Host.until(() -> refreshes[0] == 6 && routed(list), 5000));
        assertEquals("1.0公里", ((Grid) list.getItemAtPosition(3)).getDistanceText());

        // no place within 1 km of the next fix: the list empties and says so
        Host.locate(31.2304, 121.4737);
        TextView empty = main.findViewById(R.id.mainmap_empty);
        // The empty text is checked with isShown, so it and every parent must be visible.
        assertTrue(Host.until(() -> list.getCount() == 0 && empty.isShown(), 5000));
        assertEquals(main.getString(R.string.mainmap_none), empty.getText().toString());
    }

    @Test
    public void aPlaceShowsItsDetails() {
        ListView list = open();
        // Clicking row 4 with its own view opens the details of the fifth place.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        // The walking time is 14 minutes because RouteDetailDialog drops leftover seconds, as
        // RouteDetailDialogTest shows for 885 s.
        assertEquals("经度：116.397155\n纬度：39.916345\n地名：故宫博物院\n地址：景山前街4号\n距离：1.1公里\n步行：14分钟",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
