/*
 * Runs the app as a user starts it, swiped to the basic info page, and checks what that page shows
 * from the readings Host feeds in. start() sets the continuous GPS preference, grants permissions,
 * adds the chosen sensors, starts the service and builds MainActivity on page 1. The tests cover
 * speed, altitude and field strength with their units, the accuracy icon, the relative height
 * controls, the case with no barometer, and the manual speed refresh, which the test follows
 * through the StateEvent posts it records. stopApp() leaves EventBus and pauses the app after each
 * test, since its singletons live on into the next test.
 */
package com.brinorix.supercompass.huawei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinorix.news.model.StateEvent;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.activities.SensorActivity;
import com.brinorix.supercompass.huawei.service.CompassRotationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The basic info page, page 1 under the compass, fed by the running CompassRotationService. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoFragmentTest {
    private static final long WAIT = 20000; // first use of a class in the sandbox is slow
    private ActivityController<MainActivity> main;
    private ServiceController<CompassRotationService> service;
    /**
     * A copy-on-write list because EventBus calls onEvent on the thread that posts, while the test
     * reads the list on its own thread.
     */
    private final List<Boolean> speedRequests = new CopyOnWriteArrayList<>();

    /** The app as a user starts it, swiped to the basic info page. */
    private void start(int[] sensors, boolean consistGps) {
        // Saved before the app starts so the page reads it: false shows the manual speed refresh
        // button, true hides it.
        ApplicationUtils.getInstance().saveBoolean("SHOULDUSECONSISTGPS", consistGps);
        Host.grantPermissions();
        Host.addSensors(sensors);
        service = Host.startService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.run(300);
        ((ViewPager) main.get().findViewById(R.id.info_viewpager)).setCurrentItem(1, false);
        Host.run(300);
    }

    /** The app's singletons outlive each test's application: leave EventBus and the sensors. */
    @After
    public void stopApp() {
        // Only the manual speed test registers; EventBus logs rather than throws when an object
        // that was never registered is unregistered.
        EventBus.getDefault().unregister(this);
        main.pause();
        service.unbind();
    }

    @Subscribe
    public void onEvent(StateEvent event) {
        // Records each event's flag in the order the events are posted.
        speedRequests.add(event.isFlag());
    }

    private View view(int id) { return main.get().findViewById(id); }

    private String text(int id) { return ((TextView) view(id)).getText().toString(); }

    /**
     * Drawables are compared by constant state, since getDrawable makes a new object each time
     * while drawables from the same resource share that state.
     */
    private boolean iconIs(int drawable) {
        return view(R.id.accuracy_imageview).getBackground().getConstantState()
                == Host.app().getDrawable(drawable).getConstantState();
    }

    @Test
    public void showsSpeedAltitudeMagneticStrengthAndAccuracyThatOpensTheSensors() {
        start(Host.SENSORS, true);
        Host.sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        Host.sense(Sensor.TYPE_MAGNETIC_FIELD, 30, 0, 40);
        Host.sense(Sensor.TYPE_ORIENTATION, 45, -2, 1);
        Host.sense(Sensor.TYPE_PRESSURE, 1008.2f);
        Host.locate(39.9087, 116.3975);
        // 42.1 is what the standard-atmosphere formula gives for 1008.2 hPa: 44330 × (1 − (1008.2
        // / 1013.25)^(1/5.255)) ≈ 42.13 m, and the field (30, 0, 40) has strength 50.
        assertTrue(Host.until(() -> text(R.id.speed_textview).equals("5.4") && text(R.id.magnetic_textview).equals("50.0")
                && text(R.id.altitude_textview).equals("42.1"), WAIT));

        assertEquals("公里/小时", text(R.id.speedunit_textview));
        assertEquals("米", text(R.id.altitudeunit_textview));
        assertEquals("/200µT", text(R.id.magneticunit_textview));
        // Accuracy is not set in this test, and the icon is ico_acc_4.
        assertTrue(iconIs(R.drawable.ico_acc_4));
        // With continuous GPS on, the manual refresh button is hidden.
        assertEquals(View.GONE, view(R.id.ib_refreshspeed).getVisibility());

        // The accuracy button's intent is recorded on the application, not launched.
        view(R.id.accuracy_more_imageview).performClick();
        assertEquals(SensorActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accuracyIconShowsTheLessAccurateOfCompassAndAccelerometer() {
        start(Host.SENSORS, true);
        // LOW on the accelerometer with HIGH on the compass must give the LOW icon, ico_acc_2.
        Host.senseWithAccuracy(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_LOW, 0, 0, 9.8f);
        Host.senseWithAccuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 30, 0, 40);
        Host.sense(Sensor.TYPE_ORIENTATION, 45, -2, 1);
        assertTrue(Host.until(() -> iconIs(R.drawable.ico_acc_2), WAIT));
        // Now the compass is the worse one at MEDIUM, so the icon must become ico_acc_3.
        Host.senseWithAccuracy(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0, 0, 9.8f);
        Host.senseWithAccuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, 30, 0, 40);
        Host.sense(Sensor.TYPE_ORIENTATION, 45, -2, 1);
        assertTrue(Host.until(() -> iconIs(R.drawable.ico_acc_3), WAIT));
    }

    @Test
    public void relativeHeightStartsPausesContinuesAndResets() {
        start(Host.SENSORS, true);
        Host.sense(Sensor.TYPE_PRESSURE, 1008.2f);
        // The first pressure reading sets the start height, shown as 0.0; the texts end in a
        // space.
        assertTrue(Host.until(() -> text(R.id.height_textview).equals("0.0 "), WAIT));
        // The first click starts measuring, and the same button then offers to pause.
        view(R.id.status1_textview).performClick();
        assertEquals("暂停", text(R.id.status1_textview));
        Host.sense(Sensor.TYPE_PRESSURE, 1007.0f);
        assertTrue(Host.until(() -> text(R.id.height_dir).equals("上升 "), WAIT));
        // From 1008.2 down to 1007.0 hPa the height has risen by 10.1 m.
        assertEquals("10.1 ", text(R.id.height_textview));

        view(R.id.status1_textview).performClick();
        // The second click pauses, and the button offers to continue.
        assertEquals("继续", text(R.id.status1_textview));
        Host.sense(Sensor.TYPE_PRESSURE, 1009.5f);
        Host.run(300);
        // A reading taken while paused leaves the height where it was.
        assertEquals("10.1 ", text(R.id.height_textview));

        view(R.id.status1_textview).performClick();
        assertEquals("暂停", text(R.id.status1_textview));
        Host.sense(Sensor.TYPE_PRESSURE, 1009.4f);
        assertTrue(Host.until(() -> text(R.id.height_dir).equals("下降 "), WAIT));
        // After continuing, the height falls to 10.0 and the direction says it is going down.
        assertEquals("10.0 ", text(R.id.height_textview));

        // status2 resets the measurement: status1 is back to start, and the next reading shows 0.0
        // with no direction.
        view(R.id.status2_textview).performClick();
        assertEquals("开始", text(R.id.status1_textview));
        Host.sense(Sensor.TYPE_PRESSURE, 1009.0f);
        assertTrue(Host.until(() -> text(R.id.height_textview).equals("0.0 ") && text(R.id.height_dir).isEmpty(), WAIT));
    }

    @Test
    public void withoutBarometerAltitudeComesFromGpsAndHeightCannotBeMeasured() {
        // No pressure sensor, so altitude must come from the location fix.
        start(new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION}, true);
        Host.locate(39.9087, 116.3975);
        assertTrue(Host.until(() -> text(R.id.altitude_textview).equals("50.0"), WAIT));
        assertEquals("米", text(R.id.altitudeunit_textview));
        // Relative height needs the barometer: the value shows dashes and the unit is empty.
        assertEquals("- - -", text(R.id.height_textview));
        assertEquals("", text(R.id.heightunit_textview));
        view(R.id.status1_textview).performClick();
        // The start button does nothing without a barometer, so its label stays unchanged.
        assertEquals("开始", text(R.id.status1_textview));
    }

    @Test
    public void manualSpeedRefreshWithoutContinuousGpsPollsUntilASpeedArrives() {
        start(Host.SENSORS, false);
        // With continuous GPS off, the manual refresh button is shown.
        assertEquals(View.VISIBLE, view(R.id.ib_refreshspeed).getVisibility());
        // Registered only now, so only events posted from the click on are recorded.
        EventBus.getDefault().register(this);
        view(R.id.ib_refreshspeed).performClick();
        // The click posts a StateEvent with flag false.
        assertTrue(Host.until(() -> speedRequests.contains(false), WAIT));

        Host.locate(39.9087, 116.3975);
        // Once the fix brings a speed, the last event posted carries flag true.
        assertTrue(Host.until(() -> text(R.id.speed_textview).equals("5.4")
                && speedRequests.get(speedRequests.size() - 1), WAIT));
        int count = speedRequests.size();
        Host.run(1500);
        // No event is posted in the 1500 ms after the speed arrived, so the page has stopped
        // polling.
        assertEquals(count, speedRequests.size());
    }
}
