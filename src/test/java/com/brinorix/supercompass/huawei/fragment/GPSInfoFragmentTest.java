/*
 * Runs the GPS info page (page 0 under the compass) inside Robolectric and checks what its rows
 * show for sensor readings, fixes, permissions and clicks. Each test first calls start(), which
 * sets the continuous-GPS preference, grants permissions, clears the weather location, registers
 * the sensors, starts CompassRotationService, builds MainActivity and then brings the network up.
 * fix() pushes a location through Host and waits until WeatherManager holds it. view() and text()
 * read the activity's views. refreshFlags collects BooleanEvents once a test registers with
 * EventBus, and stopApp() unregisters, pauses and unbinds after each test.
 */
package com.brinorix.supercompass.huawei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinorix.news.model.BooleanEvent;
import com.brinorix.news.model.LocationInfo;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.CheckStatusActivity;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.service.CompassRotationService;
import com.brinorix.supercompass.huawei.util.WeatherManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The GPS info page, page 0 under the compass, fed by the running CompassRotationService. */
@RunWith(RobolectricTestRunner.class)
public class GPSInfoFragmentTest {
    private static final long WAIT = 20000; // first use of a class in the sandbox is slow
    /**
     * The sensor list has no TYPE_PRESSURE, so the pressure row can only come from the GPS
     * altitude.
     */
    private static final int[] NO_BAROMETER = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION};
    private ActivityController<MainActivity> main;
    private ServiceController<CompassRotationService> service;
    /**
     * onEvent writes this list while polling lambdas read it, so a copy-on-write list lets the
     * test read it as events are added.
     */
    private final List<Boolean> refreshFlags = new CopyOnWriteArrayList<>();

    /** The app as a user starts it: the device's sensors, the service, the compass page (page 0). */
    private void start(int[] sensors, boolean consistGps) {
        // With false here the page shows its refresh button, as the refresh test checks; with true
        // the button is GONE.
        ApplicationUtils.getInstance().saveBoolean("SHOULDUSECONSISTGPS", consistGps);
        Host.grantPermissions();
        WeatherManager.getInstance().setLocationInfo(null); // a new process has no fix yet
        Host.addSensors(sensors);
        // The service starts before the activity is built.
        service = Host.startService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        networkUp();
    }

    /**
     * The device's network comes up, as Android tells the app's network callback (the first app
     * of a test JVM may have found none when it asked at its start).
     */
    private static void networkUp() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Waits up to WAIT for the app to register a callback, then calls onAvailable on every
        // registered one with the active network.
        assertTrue(Host.until(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty(), WAIT));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        assertTrue(ApplicationUtils.getInstance().isNetworkConnected());
    }

    /** The app's singletons outlive each test's application: leave EventBus and the sensors. */
    @After
    public void stopApp() {
        // Runs after every test, including those that never registered with EventBus.
        EventBus.getDefault().unregister(this);
        main.pause();
        service.unbind();
    }

    /** A fix, published by the service; the page redraws on the fix's weather answer. */
    private void fix(double lat, double lng) {
        Host.locate(lat, lng);
        // Only the latitude is compared, within 1e-7, so two fixes in a row need different
        // latitudes; a repeated latitude would pass at once on the old fix.
        assertTrue(Host.until(() -> WeatherManager.getInstance().getLocationInfo() != null
                && Math.abs(WeatherManager.getInstance().getLocationInfo().getLatitude() - lat) < 1e-7, WAIT));
        // Gives the page 300 ms to redraw from the weather answer.
        Host.run(300);
    }

    @Subscribe
    public void onEvent(BooleanEvent event) {
        refreshFlags.add(event.isFlag());
    }

    private View view(int id) { return main.get().findViewById(id); }

    private String text(int id) { return ((TextView) view(id)).getText().toString(); }

    @Test
    public void showsPositionAccuracyPressureAndAddressWithWeather() {
        start(Host.SENSORS, true);
        Host.sense(Sensor.TYPE_PRESSURE, 1008.2f);
        // The pressure row shows one decimal, and it shows the reading before any fix arrives.
        assertTrue(Host.until(() -> text(R.id.pressure_textview).equals("1008.2"), WAIT));
        fix(39.9087, 116.3975);

        assertEquals("北纬", text(R.id.latitude_title));
        // Degrees become degrees, minutes and whole seconds: 0.9087 × 60 = 54.522′, and 0.522 × 60
        // = 31.32″, giving 39°54′31″; likewise 0.3975 × 60 = 23.85′ and 0.85 × 60 = 51″.
        assertEquals("39°54′31″", text(R.id.latitude_textview));
        assertEquals("东经", text(R.id.longitude_title));
        assertEquals("116°23′51″", text(R.id.longitude_textview));
        assertEquals("12", text(R.id.err_range_textview));
        assertEquals("米", text(R.id.err_rangeunit_textview));
        assertEquals("hPa", text(R.id.pressureunit_textview));
        // the reverse geocode answers after the weather: the rows redraw from the latest fix
        assertTrue(Host.until(() -> text(R.id.address_textview).equals(
                "北京市东城区东华门街道东长安街16号 在天安门附近 (北京市 26° 晴 南风≤3级 湿度 35%)"), WAIT));
        // The refresh button is hidden because continuous GPS was switched on in start().
        assertEquals(View.GONE, view(R.id.ib_refreshLoc).getVisibility());
    }

    @Test
    public void holdOnTheCompassPageFreezesThePositionAndPressureUntilReleased() {
        start(Host.SENSORS, true);
        Host.sense(Sensor.TYPE_PRESSURE, 1008.2f);
        fix(39.9087, 116.3975);
        view(R.id.hold_textview).performClick();
        // Waits 600 ms so the hold takes effect before the next fix.
        Host.run(600);
        fix(31.2380, 121.4910);
        Host.sense(Sensor.TYPE_PRESSURE, 1001.0f);
        Host.run(300);
        // The new fix and the pressure of 1001.0 both arrived while held, yet the rows keep the
        // first values.
        assertEquals("39°54′31″", text(R.id.latitude_textview));
        assertEquals("1008.2", text(R.id.pressure_textview));
        view(R.id.hold_textview).performClick();
        // This uses 31.2381 rather than the held 31.2380, so fix() waits for a new location and
        // not the one already stored.
        fix(31.2381, 121.4910);
        // 0.2381 × 60 = 14.286′ and 0.286 × 60 ≈ 17″.
        assertEquals("31°14′17″", text(R.id.latitude_textview));
    }

    @Test
    public void rowsFollowEachFixWithTheirHemisphereNearbyPlaceAndPlaceholderRules() {
        start(Host.SENSORS, true);
        // A negative latitude and longitude switch the titles to the southern and western
        // hemisphere.
        fix(-33.8688, -70.6483);
        assertEquals("南纬", text(R.id.latitude_title));
        assertEquals("西经", text(R.id.longitude_title));
        fix(31.2380, 121.4910); // the nearest POI, 中山东一路, is already in the address
        assertEquals("北纬", text(R.id.latitude_title));
        assertEquals("东经", text(R.id.longitude_title));
        assertTrue(text(R.id.address_textview).endsWith("中山东一路1号 (上海市 28° 多云 东南风4级 湿度 70%)"));

        WeatherManager.getInstance().setLocationInfo(new LocationInfo()); // no accuracy known
        // Asking for the weather again makes the page redraw from the empty LocationInfo.
        WeatherManager.getInstance().requestWeather();
        Host.run(300);
        // With no accuracy known, the range row shows the placeholder and the unit is blank.
        assertEquals("- - -", text(R.id.err_range_textview));
        assertEquals("", text(R.id.err_rangeunit_textview));
    }

    @Test
    public void pressureWithoutBarometerComesFromTheGpsAltitude() {
        start(NO_BAROMETER, true);
        fix(39.9087, 116.3975);
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        // In this GGA sentence the antenna altitude field is 100.0 M, and the page turns it into
        // the pressure it shows.
        shadowOf(lm).simulateNmeaMessage("$GPGGA,060000.00,3954.52,N,11623.85,E,1,08,0.9,100.0,M,-8.0,M,,*47", 0);
        assertTrue(Host.until(() -> text(R.id.pressure_textview).equals("1001.3"), WAIT));
        // A second fix with a different latitude makes the page redraw after the NMEA reading, and
        // the unit stays hPa.
        fix(39.9088, 116.3975);
        assertEquals("hPa", text(R.id.pressureunit_textview));
    }

    @Test
    public void locationAlertShowsWithoutLocationPermissionAndOpensSelfCheck() {
        start(Host.SENSORS, true);
        assertEquals(View.GONE, view(R.id.ib_alert).getVisibility());
        // Denying both location permissions, then pausing and resuming, makes the page check them
        // again.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.pause().resume();
        Host.run(300);
        assertEquals(View.VISIBLE, view(R.id.ib_alert).getVisibility());
        while (shadowOf(Host.app()).getNextStartedActivity() != null) ;
        view(R.id.ib_alert).performClick();
        assertEquals(CheckStatusActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        // Coarse location alone is enough to hide the alert.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.pause().resume();
        Host.run(300);
        assertEquals(View.GONE, view(R.id.ib_alert).getVisibility());
    }

    @Test
    public void refreshButtonWithoutContinuousGpsAsksForFixesUntilThePageIsLeft() {
        start(Host.SENSORS, false);
        assertEquals(View.VISIBLE, view(R.id.ib_refreshLoc).getVisibility());
        // Only this test subscribes, so refreshFlags stays empty in every other test.
        EventBus.getDefault().register(this);
        view(R.id.ib_refreshLoc).performClick();
        // Clicking refresh produces a false flag.
        assertTrue(Host.until(() -> refreshFlags.contains(false), WAIT));

        ((ViewPager) view(R.id.info_viewpager)).setCurrentItem(1, false);
        // Switching to page 1 must end with a true flag as the latest one.
        assertTrue(Host.until(() -> refreshFlags.get(refreshFlags.size() - 1), WAIT));
        int count = refreshFlags.size();
        // No flag may arrive in the next 1.5 s, so the requests have stopped.
        Host.run(1500);
        assertEquals(count, refreshFlags.size());
    }

    @Test
    public void longPressCopiesTheCoordinatesOrOpensTheTransfer() {
        start(Host.SENSORS, true);
        fix(39.9087, 116.3975);

        chooseFromLongPressMenu(R.id.latitude_layout, R.string.menu_copy);
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying either row puts both coordinates, latitude first, in the clipboard, joined by a
        // comma.
        assertEquals("39°54′31″,116°23′51″", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        chooseFromLongPressMenu(R.id.longitude_layout, R.string.menu_transfer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing the transfer entry opens a dialog whose visible text includes the
        // plane-coordinate option.
        assertTrue(Host.visibleTexts(dialog.getWindow().getDecorView()).contains("转平面直角坐标系"));
    }

    /** Long-presses the row and taps the popup menu's item with the given title. */
    private void chooseFromLongPressMenu(int row, int title) {
        // The long-click listener reports the event as unconsumed, yet the popup menu still opens.
        assertFalse(view(row).performLongClick());
        Host.run(100);
        ListView list = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        // Clicks every item whose text equals the title; if none matches, nothing is clicked and
        // the caller's next assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(Host.app().getString(title))) list.performItemClick(null, i, i);
        }
        // Lets the click's result, such as a clipboard write or a dialog, take effect before the
        // caller checks.
        Host.run(100);
    }
}
