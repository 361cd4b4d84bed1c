/*
 * Checks the sensor detail screen as a user reaches it: the app starts with every sensor, the
 * pager is moved to the basic info page, and the intent fired by that page's accuracy button is
 * replayed into a new SensorActivity. Readings are then fed in through Host, and the screen must
 * show the field strength on its label and bar, plus the accuracy of the accelerometer and of the
 * magnetometer.
 */
package com.brinorix.supercompass.huawei.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SensorActivityTest {
    @Test
    public void showsMagneticStrengthAndBothAccuracies() {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        Host.startService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the main screen and the service 1000 ms to start before the pager is touched.
        Host.run(1000);
        ((ViewPager) main.get().findViewById(R.id.info_viewpager)).setCurrentItem(1);
        Host.run(300);
        // Robolectric does not launch the activity on a click; it only records the intent, which
        // the next line collects.
        main.get().findViewById(R.id.accuracy_more_imageview).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is paused and stopped so that the sensor screen stands in front, as it
        // would after a real launch.
        main.pause().stop();
        // Built from the recorded intent, so any extras the button put on it reach SensorActivity
        // unchanged.
        SensorActivity screen = Robolectric.buildActivity(SensorActivity.class, intent).setup().get();

        // LOW on the accelerometer and MEDIUM on the magnetometer are the accuracies expected back
        // as the two labels at the end.
        Host.senseWithAccuracy(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_LOW, 0, 0, 9.8f);
        Host.senseWithAccuracy(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, 30, 0, 40);
        Host.sense(Sensor.TYPE_ORIENTATION, 45, -2, 1);
        TextView strength = screen.findViewById(R.id.magnetic_str_textview);
        // The field (30, 0, 40) has magnitude √(30² + 40²) = 50, shown without decimals; the text
        // is polled for up to 3000 ms because it is not set at once.
        assertTrue(Host.until(() -> "50".contentEquals(strength.getText()), 3000));
        // The progress bar carries the same 50 as the text.
        assertEquals(50, ((ProgressBar) screen.findViewById(R.id.magnetic_progressbar)).getProgress());
        assertEquals("低", ((TextView) screen.findViewById(R.id.acc_sensor_textview)).getText().toString());
        assertEquals("中", ((TextView) screen.findViewById(R.id.mag_sensor_textview)).getText().toString());
    }
}
