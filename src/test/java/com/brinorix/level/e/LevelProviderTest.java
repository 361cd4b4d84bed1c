/*
 * Checks LevelProvider's calibration with a listener that logs each callback as text. Calibrating
 * before any sample fails. A saved LANDING calibration shifts later LANDING samples and survives
 * release and a new instance. Reset removes it, and after stop nothing more is heard.
 */
package com.brinorix.level.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brinorix.level.model.CalibrationEvent;
import com.brinorix.level.model.OrientationSample;
import com.brinorix.supercompass.huawei.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelProviderTest {
    /**
     * Callbacks in call order, each as one line of text, compared whole with List.of.
     */
    private final List<String> heard = new ArrayList<>();
    private final OrientationListener listener = new OrientationListener() {
        @Override
        public void onOrientationChanged(OrientationSample orientation, float pitch, float roll, float balance) {
            heard.add(orientation + " " + pitch + " " + roll + " " + balance);
        }

        @Override
        public void onCalibrationSaved(boolean success) {
            heard.add("saved " + success);
        }

        @Override
        public void onCalibrationReset(boolean success) {
            heard.add("reset " + success);
        }
    };

    @Test
    public void calibrationIsKeptPerOrientationUntilReset() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        LevelProvider.release();
        LevelProvider provider = LevelProvider.getInstance(Host.app());
        provider.start(listener);
        // With no sample yet, the calibration reports saved false.
        provider.calibrate(); // no sample yet
        provider.handleCalibration(new CalibrationEvent(OrientationSample.LANDING, -2, 1, 0));
        // Saves the last LANDING sample, pitch -2 and roll 1.
        provider.calibrate();
        // Later LANDING samples have it taken off, so -3 and 1.5 become -1.0 and 0.5.
        provider.handleCalibration(new CalibrationEvent(OrientationSample.LANDING, -3, 1.5f, 0));
        provider.handleCalibration(new CalibrationEvent(OrientationSample.TOP, -88, 0, 1.5f));
        assertEquals(List.of("saved false", "LANDING -2.0 1.0 0.0", "saved true", "LANDING -1.0 0.5 0.0",
                "TOP 2.0 0.0 1.5"), heard);
        // The pitch is stored under the orientation's key in the default preferences.
        assertEquals(-2f, prefs.getFloat("level_calibration_pitch_LANDING", 0), 0);

        LevelProvider.release(); // the next start reads the saved calibration
        heard.clear();
        provider = LevelProvider.getInstance(Host.app());
        provider.start(listener);
        // The new instance loads the stored calibration, so -2 and 1 read as 0 and 0.
        provider.handleCalibration(new CalibrationEvent(OrientationSample.LANDING, -2, 1, 0));
        provider.resetCalibration();
        // After reset, the same sample comes through raw.
        provider.handleCalibration(new CalibrationEvent(OrientationSample.LANDING, -2, 1, 0));
        provider.stop();
        // After stop the listener hears nothing, so only three entries are expected.
        provider.handleCalibration(new CalibrationEvent(OrientationSample.LANDING, -2, 1, 0));
        assertEquals(List.of("LANDING 0.0 0.0 0.0", "reset true", "LANDING -2.0 1.0 0.0"), heard);
        assertFalse(prefs.contains("level_calibration_pitch_LANDING"));
    }
}
