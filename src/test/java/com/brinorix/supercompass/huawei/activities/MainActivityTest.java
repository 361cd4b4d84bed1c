/*
 * Checks the state MainActivity is in right after launch with permissions and sensors granted. The
 * compass fragment is visible, and the map and road-map fragments exist but are hidden. The
 * last-fragment preference names the compass, and the compass pager sits on page 0 holding a
 * CompassFragment. The action bar and the settings menu item exist.
 */
package com.brinorix.supercompass.huawei.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.fragment.CompassBaseFragment;
import com.brinorix.supercompass.huawei.fragment.CompassFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheCompassPage() {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the looper for 300 ms so fragment transactions posted during setup are committed
        // before the fragment managers are queried.
        Host.run(300);

        CompassBaseFragment compass = main.getmCompassBaseFragment();
        assertTrue(compass.isVisible());
        // findFragmentByTag must return a fragment here, otherwise the test fails with a
        // NullPointerException rather than an assertion.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("MapBaseFragment").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("RoadMapFragment").isVisible());
        assertEquals("CompassBaseFragment", ApplicationUtils.getInstance().getLastFragmentname(""));
        assertEquals(0, compass.getmViewPager().getCurrentItem());
        assertTrue(compass.getChildFragmentManager().getFragments().get(0) instanceof CompassFragment);
        assertNotNull(main.getSupportActionBar());
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.setting));
    }
}
