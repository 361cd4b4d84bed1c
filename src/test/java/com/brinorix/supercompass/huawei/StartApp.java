package com.brinorix.supercompass.huawei;

import android.hardware.Sensor;

import com.brinorix.supercompass.huawei.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, on a device with its sensors, a location and the permissions a
 * user grants: `mvn test -Dtest=StartApp` (README). The screen lands in target/screens/start.png
 * and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Permissions, sensors, a location and the service come before the activity, so it finds
        // them at launch as on a device.
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        Host.locate(39.9087, 116.3975);
        Host.startService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Twenty readings 100 ms apart turn the heading from 45° to 64° and repeat a pressure
        // reading, so the screen has live values before it is captured.
        for (int i = 0; i < 20; i++) {
            Host.sense(Sensor.TYPE_ORIENTATION, 45 + i, -2, 1);
            Host.sense(Sensor.TYPE_PRESSURE, 1008.2f);
            Host.run(100);
        }
        // The longer wait after the last reading lets what those readings started finish before
        // the screenshot.
        Host.run(1500);
        System.out.println("screen: " + Host.screenshot(main.get(), "start").getAbsolutePath());
        for (String text : Host.visibleTexts(main.get().getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
