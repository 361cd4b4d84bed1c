/*
 * Starts the compass service under Robolectric with chosen sensors and permissions, feeds it
 * readings, fixes and NMEA sentences through Host, and checks what it posts on the default
 * EventBus. Feed is registered before the service starts and keeps copies of each MotionData,
 * CalibrationEvent, PlaceInfo and LocationInfo. Tests poll those lists with Host.until because the
 * posts arrive asynchronously. network simulates connectivity changes by calling the app's
 * registered callbacks, and stop undoes the network and preference changes after every test so the
 * next one starts from the same state.
 */
package com.brinorix.supercompass.huawei.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.angke.brinorix.baseutil.CityManager;
import com.brinorix.level.model.CalibrationEvent;
import com.brinorix.level.model.OrientationSample;
import com.brinorix.news.model.BooleanEvent;
import com.brinorix.news.model.EnabledState;
import com.brinorix.news.model.LocationInfo;
import com.brinorix.news.model.MotionData;
import com.brinorix.news.model.PlaceInfo;
import com.brinorix.news.model.RefreshEvent;
import com.brinorix.news.model.ResetEvent;
import com.brinorix.news.model.StateEvent;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.Host;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CompassRotationServiceTest {
    /** What the pages get from the service, copied as it is posted (the service reuses its objects). */
    public static class Feed {
        /**
         * The test thread reads these lists while subscribers add to them from whichever thread
         * posts, so copy-on-write lists let both go on without locking.
         */
        final List<float[]> motions = new CopyOnWriteArrayList<>();
        final List<CalibrationEvent> tilts = new CopyOnWriteArrayList<>();
        final List<String[]> places = new CopyOnWriteArrayList<>();
        final List<LocationInfo> locations = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MotionData m) {
            // The five entries are magnetic azimuth, true azimuth, magnetic accuracy,
            // accelerometer accuracy and field strength; the tests index into the array by that
            // order.
            motions.add(new float[]{m.getMagneticAzimuth(), m.getTrueAzimuth(), m.getAccuracy(), m.getAccelerometerAccuracy(), m.getMagneticStrength()});
        }

        @Subscribe
        public void on(CalibrationEvent e) {
            tilts.add(new CalibrationEvent(e.getOrientation(), e.getPitch(), e.getRoll(), e.getElevation()));
        }

        @Subscribe
        public void on(PlaceInfo p) {
            // The slots are altitude, pressure, location altitude and NMEA pressure; the tests
            // read p[0] to p[3] by position.
            places.add(new String[]{p.getAltitudeText(), p.getPressureText(), p.getLocationAltitudeText(), p.getNmeaPressureText()});
        }

        @Subscribe
        public void on(LocationInfo l) throws CloneNotSupportedException {
            locations.add((LocationInfo) l.clone());
        }

        /** The latest LocationInfo of a fix at this latitude (other tests' services may post too). */
        LocationInfo at(double latitude) {
            LocationInfo found = null;
            // Scans every entry and keeps overwriting, so the last match wins; null means nothing
            // within 1e-7 degrees has been posted yet, which is what the waits test for.
            for (LocationInfo l : locations) if (Math.abs(l.getLatitude() - latitude) < 1e-7) found = l;
            return found;
        }
    }

    private final Feed feed = new Feed();
    private ServiceController<CompassRotationService> service;
    private NetworkInfo deviceNetwork;
    private Network network;

    /**
     * The order matters: the feed is registered before the service starts so the first posts are
     * caught, and network(true) first waits for the app's callbacks and records the real network
     * for later restores.
     */
    private void start(boolean permitted, int... sensors) {
        if (permitted) Host.grantPermissions();
        Host.addSensors(sensors);
        network(true);
        EventBus.getDefault().register(feed);
        service = Host.startService();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(feed);
        if (service != null) service.unbind().destroy();
        // Restores connectivity and the two settings that some tests switch off, so one test's
        // changes cannot leak into the next.
        network(true);
        ApplicationUtils.getInstance().saveBoolean("SHOULDUSECONSISTGPS", true);
        ApplicationUtils.getInstance().setInDegreeDetailModel(true);
    }

    /**
     * Host part: what Android tells the app's network callbacks (CompassApplication registers them
     * at start) when the network comes or goes; Robolectric does not call them.
     */
    private void network(boolean connected) {
        ConnectivityManager cm = Host.app().getSystemService(ConnectivityManager.class);
        // Waits up to 30 s for the app to register its callbacks; calling them before that would
        // reach no one.
        assertTrue(Host.until(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty(), 30000));
        // Only the first call records the real network, so a later reconnect restores that network
        // and not the null set while offline.
        if (deviceNetwork == null) {
            deviceNetwork = cm.getActiveNetworkInfo();
            network = cm.getActiveNetwork();
        }
        // Null active info plus onLost makes the offline state visible both to code that polls and
        // to code that listens.
        shadowOf(cm).setActiveNetworkInfo(connected ? deviceNetwork : null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (connected) callback.onAvailable(network);
            else callback.onLost(network);
        }
    }

    private LocationInfo fixAt(double latitude, double longitude) {
        Host.locate(latitude, longitude);
        // The wait needs a LocationInfo at exactly this latitude, so each call within a test uses
        // a latitude not used before.
        assertTrue(Host.until(() -> feed.at(latitude) != null, 5000));
        return feed.at(latitude);
    }

    private float[] lastMotion() {
        return feed.motions.get(feed.motions.size() - 1);
    }

    @Test
    public void headingIsMagneticUntilAFixThenTrueAddsTheDeclination() {
        start(true, Host.SENSORS);
        // The field (30, 0, 40) has strength sqrt(30² + 40²) = 50, the last value expected below;
        // with no fix yet, the true heading equals the magnetic one.
        Host.sense(Sensor.TYPE_MAGNETIC_FIELD, 30, 0, 40);
        Host.sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        Host.sense(Sensor.TYPE_ORIENTATION, 100, 0, 0);
        assertTrue(Host.until(() -> !feed.motions.isEmpty(), 5000));
        // magnetic heading, true heading (no fix: no declination), magnetic and accelerometer accuracy, field strength
        assertEquals("[100.0, 100.0, 3.0, 3.0, 50.0]", Arrays.toString(lastMotion()));

        // After the fix a new orientation reading is needed, and the wait ends once the true
        // heading moves off 100.
        fixAt(39.9071, 116.3912);
        Host.sense(Sensor.TYPE_ORIENTATION, 100, 0, 0);
        assertTrue(Host.until(() -> lastMotion()[1] != 100, 5000));
        // Android's own model gives the expected declination at the fixed point for altitude 50 m
        // and the current time. Requiring it below -5 keeps the shifted heading clearly apart from
        // 100.
        float declination = new GeomagneticField(39.9071f, 116.3912f, 50, System.currentTimeMillis()).getDeclination();
        assertTrue(declination < -5);
        assertEquals(100, lastMotion()[0], 0);
        assertEquals(100 + declination, lastMotion()[1], 0.05);
    }

    @Test
    public void tiltBeyond45DegreesPicksTheOrientationKeepingTopAndBottomFirst() {
        start(true, Host.SENSORS);
        Host.sense(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, -40);
        Host.sense(Sensor.TYPE_ACCELEROMETER, 4.905f, 8.496f, 0); // upright, turned 30° in the screen plane
        // pitch, roll of the orientation sensor -> the orientation posted for the level and the camera
        Object[][] steps = {{0, 0, OrientationSample.LANDING}, {0, -50, OrientationSample.LEFT},
                {0, 50, OrientationSample.RIGHT}, {50, 0, OrientationSample.BOTTOM}, {-50, 0, OrientationSample.TOP},
                {-45, 0, OrientationSample.LANDING}, {60, -60, OrientationSample.LEFT}, {-60, 0, OrientationSample.TOP},
                {60, -60, OrientationSample.BOTTOM}};
        // By the table, a pitch or roll beyond 45 in size turns the orientation, while exactly -45
        // stays LANDING. When both exceed 45, the pair (60, -60) gives LEFT after LANDING but
        // BOTTOM after TOP, so the previous orientation decides.
        for (Object[] step : steps) {
            int before = feed.tilts.size();
            Host.sense(Sensor.TYPE_ORIENTATION, 0, (int) step[0], (int) step[1]);
            // Reads the first tilt posted after this reading, at index before, not the latest one.
            assertTrue(Host.until(() -> feed.tilts.size() > before, 5000));
            CalibrationEvent tilt = feed.tilts.get(before);
            assertEquals("pitch " + step[0] + " roll " + step[1], step[2], tilt.getOrientation());
            assertEquals((int) step[0], tilt.getPitch(), 0);
            // Roll comes back with its sign flipped; pitch comes back unchanged.
            assertEquals(-(int) step[1], tilt.getRoll(), 0);
            // Gravity (4.905, 8.496, 0) has magnitude 9.81 and lies atan(4.905 / 8.496) = 30° off
            // the y axis, the elevation every step expects.
            assertEquals(30, tilt.getElevation(), 0.1);
        }
    }

    @Test
    public void barometerGivesThePressureAndItsAltitude() {
        start(true, Host.SENSORS);
        // 81.5 m is what the standard-atmosphere formula 44330 × (1 − (p / 1013.25)^(1 / 5.255))
        // gives for p = 1003.5 hPa; the wait first checks that this reading's pressure was posted.
        Host.sense(Sensor.TYPE_PRESSURE, 1003.5f);
        assertTrue(Host.until(() -> !feed.places.isEmpty() && "1003.5".equals(feed.places.get(feed.places.size() - 1)[1]), 5000));
        assertEquals("81.5", feed.places.get(feed.places.size() - 1)[0]);
    }

    @Test
    public void withoutBarometerTheGpsGivesTheAltitudeAndNmeaThePressure() {
        start(true, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION);
        fixAt(30.6574, 104.0659);
        assertTrue(Host.until(() -> feed.places.stream().anyMatch(p -> p[2].equals("50.0")), 5000));
        // The GGA altitude of 123.4 m becomes the altitude, and 998.5 hPa is the
        // standard-atmosphere pressure at that height, 1013.25 × (1 − 123.4 / 44330)^5.255.
        shadowOf(service.get().getSystemService(LocationManager.class))
                .simulateNmeaMessage("$GPGGA,123519,3039.444,N,10403.954,E,1,08,0.9,123.4,M,46.9,M,,*47", 0);
        assertTrue(Host.until(() -> feed.places.stream().anyMatch(p -> p[0].equals("123.4")), 5000));
        assertEquals("998.5", feed.places.stream().filter(p -> p[0].equals("123.4")).findFirst().get()[3]);
        // a receiver using several satellite systems says GNGGA; a fix without altitude takes the NMEA one
        shadowOf(service.get().getSystemService(LocationManager.class))
                .simulateNmeaMessage("$GNGGA,123520,3039.445,N,10403.955,E,1,12,0.8,130.2,M,46.9,M,,*4B", 0);
        assertTrue(Host.until(() -> feed.places.stream().anyMatch(p -> p[0].equals("130.2")), 5000));
        Host.locate(30.6580, 104.0665, 0);
        assertTrue(Host.until(() -> feed.places.stream().anyMatch(p -> p[2].equals("130.2")), 5000));
        // Every place showing 130.2 as location altitude must also show 130.2 as altitude, so the
        // two slots agree.
        feed.places.stream().filter(p -> p[2].equals("130.2")).forEach(p -> assertEquals("130.2", p[0]));
    }

    @Test
    public void fixBecomesLocationInfoInTheSlotsItsReadersRead() {
        start(true, Host.SENSORS);
        fixAt(31.2401, 121.4906);
        // The wait ends only when the address text is present in the latest LocationInfo for this
        // latitude.
        assertTrue(Host.until(() -> "上海市黄浦区外滩街道中山东一路1号".equals(feed.at(31.2401).getAddress()), 5000));
        LocationInfo info = feed.at(31.2401);
        // Degree-minute-second text truncates: 0.2401° × 60 = 14.406′ and 0.406 × 60 = 24.36″ give
        // 31°14′24″, and 121.4906° gives 29.436′ and 26.16″.
        assertEquals("31°14′24″", info.getLatitudeText());
        assertEquals("121°29′26″", info.getLongitudeText());
        assertEquals("外滩", info.getNearby());
        assertEquals("12", info.getAccuracy());
        assertEquals("上海市", info.getDistrict());
        // 5.4 km/h is 1.5 m/s times 3.6.
        assertEquals(5.4, info.getSpeedKmh(), 0.001);
        assertEquals("上海市", CityManager.getInstance().getCurrentCity());

        // With the degree detail display off, a refresh reposts the same fix as decimal degrees to
        // four places; stop switches the display back on.
        ApplicationUtils.getInstance().setInDegreeDetailModel(false);
        RefreshEvent.postRefresh();
        assertTrue(Host.until(() -> "31.2401°".equals(feed.at(31.2401).getLatitudeText()), 5000));
        assertEquals("121.4906°", feed.at(31.2401).getLongitudeText());
    }

    @Test
    public void controlEventsSwitchRestartAndRepostTheLocation() {
        start(true, Host.SENSORS);
        LocationManager lm = Host.app().getSystemService(LocationManager.class);
        fixAt(30.651, 104.06);
        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(30.652);
        known.setLongitude(104.06);
        known.setAltitude(50);
        known.setTime(System.currentTimeMillis());
        // The known location sits at a new latitude, 30.652, so its arrival can be told apart from
        // the fix at 30.651.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        // one fix at a time: a new client reports the known fix, then stops listening
        EventBus.getDefault().post(new EnabledState(false));
        assertTrue(Host.until(() -> feed.at(30.652) != null, 5000));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertFalse(ApplicationUtils.getInstance().getBooleanTrue("SHOULDUSECONSISTGPS"));
        Object[] restarts = {new ResetEvent(), new StateEvent(false), new BooleanEvent(false)};
        for (int i = 0; i < restarts.length; i++) {
            // Each restart event gets its own latitude (30.653, 30.654, 30.655), so each wait is
            // met only by the fix placed for that event.
            double latitude = 30.653 + i * 0.001;
            Host.locate(latitude, 104.06);
            EventBus.getDefault().post(restarts[i]);
            assertTrue(restarts[i].getClass().getSimpleName(), Host.until(() -> feed.at(latitude) != null, 5000));
        }
        // continuous again: the client keeps listening
        EventBus.getDefault().post(new EnabledState(true));
        fixAt(30.661, 104.06);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertTrue(ApplicationUtils.getInstance().getBooleanTrue("SHOULDUSECONSISTGPS"));

        // Clearing first means the wait can pass only on posts that follow the refresh.
        feed.locations.clear();
        feed.places.clear();
        RefreshEvent.postRefresh();
        assertTrue(Host.until(() -> feed.at(30.661) != null && !feed.places.isEmpty(), 5000));
    }

    @Test
    public void withoutPermissionOrFixThereIsNoLocation() {
        start(false, Host.SENSORS);
        Host.locate(30.671, 104.06);
        RefreshEvent.postRefresh();
        assertTrue(Host.until(() -> !feed.places.isEmpty(), 5000));
        // Without permission, a refresh still brings places but no location; this negative check
        // spends its full second waiting.
        assertFalse(Host.until(() -> feed.at(30.671) != null, 1000));

        Host.grantPermissions();
        ResetEvent.postReset();
        // After the grant, a reset makes the service pick up the fix placed earlier.
        assertTrue(Host.until(() -> feed.at(30.671) != null, 5000));
    }

    @Test
    public void offlineTheAddressAsksForTheNetwork() {
        start(true, Host.SENSORS);
        network(false);
        assertTrue(Host.until(() -> !ApplicationUtils.getInstance().isNetworkConnected(), 5000));
        LocationInfo info = fixAt(39.9088, 116.3975);
        // Offline, the fix still gets its coordinates, but the address holds a prompt text and
        // nearby is empty.
        assertEquals("开启网络以获取", info.getAddress());
        assertEquals("", info.getNearby());
        // 39.9088° gives 54.528′ and then 31.68″, shown as 31″, another case of truncation.
        assertEquals("39°54′31″", info.getLatitudeText());

        network(true);
        assertTrue(Host.until(() -> ApplicationUtils.getInstance().isNetworkConnected(), 5000));
        // A new latitude, 39.9089, keeps this wait from being met by the offline fix.
        fixAt(39.9089, 116.3975);
        assertTrue(Host.until(() -> "北京市东城区东华门街道东长安街16号".equals(feed.at(39.9089).getAddress()), 5000));
    }
}
