/*
 * Drives the app from the compass start, through the map page's place list, into a place page. It
 * checks that the place page is titled with its city and centres its map on that place.
 * Permissions, sensors, a location and the rotation service are set up through Host before
 * MainActivity is built, because the activity uses them as it starts. The test ends by pausing,
 * stopping and destroying the activity, and then unbinds and destroys the service.
 */
package com.brinorix.supercompass.huawei.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.service.CompassRotationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;


@RunWith(RobolectricTestRunner.class)
public class BaseMapActivityTest {
    @Test
    public void showsAPlaceOfTheMapPageOnAFullScreenMapTitledWithItsCity() throws Exception {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        Host.locate(39.9087, 116.3975);
        ServiceController<CompassRotationService> service = Host.startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Host.run(300);
        // The map page is loaded only after a first looper run, so the activity's startup work has
        // settled.
        main.loadMapFragment();
        Host.run(300);
        ListView list = main.findViewById(R.id.mainmap_list);
        // The list fills after the switch, so the test polls up to five seconds until the second
        // row exists.
        assertTrue(Host.until(() -> list.getChildCount() > 1, 5000));
        list.getChildAt(1).findViewById(R.id.mainmap_place_map).performClick();// 劳动人民文化宫

        // The click only records the intent, and the place activity is built from it by hand so it
        // gets the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseMapActivity.class.getName(), intent.getComponent().getClassName());
        BaseMapActivity place = Robolectric.buildActivity(BaseMapActivity.class, intent).setup().get();
        assertEquals("北京市", ((Toolbar) place.findViewById(R.id.my_toolbar_main)).getTitle().toString());
        TextureMapView map = (TextureMapView) ((ViewGroup) place.findViewById(R.id.base_fragment)).getChildAt(0);
        // The camera target is read reflectively through Host.field. The expected coordinates
        // belong to the second row and must match within 1e-6 degrees.
        LatLng target = (LatLng) Host.field(map.getMap(), "target");
        assertEquals(39.909900, target.latitude, 1e-6);
        assertEquals(116.400600, target.longitude, 1e-6);
        controller.pause();
        Host.run(100);
        controller.stop().destroy();
        service.unbind().destroy();
    }
}
