/*
 * Checks the status screen, which runs six device checks and shows either a result text or a
 * button for each row. Each test prepares the device through Host and network(), opens the screen,
 * presses the start button, and reads every row through result(). The first test grants everything
 * and expects all six rows to pass. The second leaves out some permissions and sensors and takes
 * the network down. It then follows two buttons, one to a dialog and one to the app-details
 * settings screen.
 */
package com.brinorix.supercompass.huawei.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CheckStatusActivityTest {
    @Before
    public void newProcess() throws Exception {
        // The static instance field is cleared before each test, so ApplicationUtils starts over
        // and state from an earlier test does not leak in.
        Field instance = ApplicationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Android tells the app's network callbacks whether the device has a network. */
    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Waits up to three seconds for the app to register a callback. Any call made before that
        // would reach no callback, and the app would never learn the state.
        assertTrue(Host.until(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty(), 3000));
        if (!up) {
            // When the network goes down, the active network info is cleared first, so a check
            // that asks ConnectivityManager directly agrees with the onLost call.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // When the network comes up, each callback gets the shadow's current active network.
            // When it goes down, onLost gets null.
            if (up) callback.onAvailable(cm.getActiveNetwork()); else callback.onLost(null);
        }
    }

    private static CheckStatusActivity runChecks(CheckStatusActivity check) {
        check.findViewById(R.id.btn_startcheck).performClick();
        // Runs the looper for 100 ms so work posted by the click can run and the rows are laid out
        // before they are read.
        Host.run(100);
        return check;
    }

    private static View row(CheckStatusActivity check, int index) {
        return ((ListView) check.findViewById(R.id.lv_check)).getChildAt(index);
    }

    /** The row's result text, or its button's label when it shows one. */
    private static String result(CheckStatusActivity check, int index) {
        TextView button = row(check, index).findViewById(R.id.btn_goto);
        TextView text = row(check, index).findViewById(R.id.tv_result);
        // isShown is true only when the button and all its ancestors are visible, so a hidden
        // button falls back to the result text.
        return (button.isShown() ? button : text).getText().toString();
    }

    @Test
    public void everyCheckPassesOnAFullDevice() {
        Host.grantPermissions();
        Host.addSensors(Host.SENSORS);
        network(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(1000);
        shadowOf(main).clickMenuItem(R.id.action_alert);
        Intent intent = shadowOf(main).getNextStartedActivity();
        CheckStatusActivity check = Robolectric.buildActivity(CheckStatusActivity.class, intent).setup().get();
        runChecks(check);
        // ListView.getChildAt only returns laid-out rows, so all six rows must fit on the screen
        // for this loop to find them.
        for (int i = 0; i < 6; i++) {
            assertEquals("row " + i, "通过", result(check, i));
        }
    }

    @Test
    public void whatIsMissingFailsWithATipOrTheAppSettings() {
        // coarse location is enough; storage is missing; no barometer, no accelerometer
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Host.addSensors(Sensor.TYPE_MAGNETIC_FIELD);
        network(false);
        CheckStatusActivity check = runChecks(Robolectric.buildActivity(CheckStatusActivity.class).setup().get());
        // Rows 0, 2 and 3 show the tip label, row 1 passes with coarse location alone, and rows 4
        // and 5 offer to enable what is missing. The buttons of rows 2 and 4 are followed below.
        String[] expected = {"提示", "通过", "提示", "提示", "去开启", "去开启"};
        for (int i = 0; i < 6; i++) {
            assertEquals("row " + i, expected[i], result(check, i));
        }

        row(check, 2).findViewById(R.id.btn_goto).performClick();
        // Row 2's button opens a dialog instead of another screen, and its message is matched by
        // prefix only.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您的手机没有气压传感器"));
        row(check, 4).findViewById(R.id.btn_goto).performClick();
        Intent settings = shadowOf(check).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Row 4 opens the system app-details screen for this package, given as a package: URI.
        assertEquals(Uri.parse("package:com.brinorix.supercompass.huawei"), settings.getData());
    }
}
