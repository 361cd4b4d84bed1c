package com.brinorix.level.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.brinorix.level.model.CalibrationEvent;
import com.brinorix.level.model.OrientationSample;

/**
 * Turns the CalibrationEvents of CompassRotationService (the sensor reader) into pitch, roll and
 * balance for the current orientation, less the calibration saved for that orientation, and hands
 * them to the listener given to start. Values are degrees, 0 when the device is level:
 * <ul>
 * <li>LANDING (flat): pitch is the tilt about the short axis (negative with the top edge raised),
 * roll the tilt about the long axis (negative with the right side raised); balance is 0.</li>
 * <li>TOP / BOTTOM (upright, either way up): balance is the rotation in the screen plane (positive
 * with the right side higher), pitch the lean away from vertical.</li>
 * <li>LEFT / RIGHT (on a side): balance is the angle of the long edge to the horizontal (positive
 * with the top end higher), roll the lean away from vertical.</li>
 * </ul>
 * Calibration offsets live in the default SharedPreferences, three floats per orientation.
 */
public class LevelProvider {
    private static final String KEY_PITCH = "level_calibration_pitch_";
    private static final String KEY_ROLL = "level_calibration_roll_";
    private static final String KEY_BALANCE = "level_calibration_balance_";
    /** Within this many degrees of level the bip may sound. */
    private static final float BIP_THRESHOLD = 0.5f;

    private static LevelProvider instance;

    private final SharedPreferences prefs;
    private final boolean supported;
    /**
     * The arrays are indexed by ordinal, but values are saved under the orientation's name, so
     * reordering OrientationSample keeps saved calibrations.
     */
    private final float[] calibratedPitch = new float[OrientationSample.values().length];
    private final float[] calibratedRoll = new float[OrientationSample.values().length];
    private final float[] calibratedBalance = new float[OrientationSample.values().length];

    private OrientationListener listener;
    private boolean started;
    // the last sample before calibration is taken off, which calibrate saves
    private OrientationSample lastOrientation;
    private float lastPitch;
    private float lastRoll;
    private float lastBalance;

    private LevelProvider(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // the service reads pitch and roll from the orientation sensor and the balance from the
        // accelerometer
        supported = sensorManager != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        // A missing key loads as 0, which means no offset for that orientation.
        for (OrientationSample orientation : OrientationSample.values()) {
            int i = orientation.ordinal();
            calibratedPitch[i] = prefs.getFloat(KEY_PITCH + orientation.name(), 0);
            calibratedRoll[i] = prefs.getFloat(KEY_ROLL + orientation.name(), 0);
            calibratedBalance[i] = prefs.getFloat(KEY_BALANCE + orientation.name(), 0);
        }
    }

    public static synchronized LevelProvider getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity.
            instance = new LevelProvider(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            // Stopping drops the listener before the instance is forgotten. The next getInstance
            // reloads the calibration from preferences.
            instance.stop();
        }
        instance = null;
    }

    public boolean isSupported() {
        return supported;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * There is only one listener, and start replaces any earlier one.
     */
    public synchronized void start(OrientationListener listener) {
        this.listener = listener;
        started = true;
    }

    public synchronized void stop() {
        started = false;
        listener = null;
    }

    public float getBipThreshold() {
        return BIP_THRESHOLD;
    }

    /**
     * Saves the last sample as the zero of its orientation; fails when no sample has arrived yet.
     */
    public void calibrate() {
        boolean success = false;
        OrientationListener l;
        synchronized (this) {
            if (lastOrientation != null) {
                // The raw sample is saved, not the corrected one, so calibrating again replaces
                // the offset instead of adding to it.
                String name = lastOrientation.name();
                // commit rather than apply, so that success reflects the write. The in-memory
                // offsets change only when it succeeded.
                success = prefs.edit().putFloat(KEY_PITCH + name, lastPitch)
                        .putFloat(KEY_ROLL + name, lastRoll)
                        .putFloat(KEY_BALANCE + name, lastBalance).commit();
                if (success) {
                    int i = lastOrientation.ordinal();
                    calibratedPitch[i] = lastPitch;
                    calibratedRoll[i] = lastRoll;
                    calibratedBalance[i] = lastBalance;
                }
            }
            // The listener is taken under the lock but called outside it, so a slow callback does
            // not hold up the sensor thread.
            l = listener;
        }
        if (l != null) {
            l.onCalibrationSaved(success);
        }
    }

    /**
     * Clears the saved calibration of every orientation.
     */
    public void resetCalibration() {
        boolean success;
        OrientationListener l;
        synchronized (this) {
            SharedPreferences.Editor editor = prefs.edit();
            for (OrientationSample orientation : OrientationSample.values()) {
                editor.remove(KEY_PITCH + orientation.name()).remove(KEY_ROLL + orientation.name())
                        .remove(KEY_BALANCE + orientation.name());
            }
            success = editor.commit();
            if (success) {
                // Zero is the same as having no saved key, which matches what the constructor
                // loads.
                java.util.Arrays.fill(calibratedPitch, 0);
                java.util.Arrays.fill(calibratedRoll, 0);
                java.util.Arrays.fill(calibratedBalance, 0);
            }
            l = listener;
        }
        if (l != null) {
            l.onCalibrationReset(success);
        }
    }

    public void handleCalibration(CalibrationEvent event) {
        OrientationSample orientation;
        float tiltY;
        float tiltX;
        float elevation;
        // Holding the event's lock makes all four values come from one update, because the service
        // keeps rewriting the same instance.
        synchronized (event) {
            orientation = event.getOrientation();
            tiltY = event.getPitch();
            tiltX = event.getRoll();
            elevation = event.getElevation();
        }
        // Without an orientation there is no frame to work in, so the sample is ignored.
        if (orientation == null) {
            return;
        }
        float pitch = tiltY;
        float roll = tiltX;
        float balance = 0;
        switch (orientation) {
            case TOP:
                // Upright with the top edge raised reads about -90, so adding 90 gives 0 when
                // level. For example, -88 becomes 2.
                pitch = tiltY + 90;
                balance = elevation;
                break;
            case BOTTOM:
                // Standing on the top edge reads about +90. For example, 93 becomes 3.
                pitch = tiltY - 90;
                balance = elevation;
                break;
            case LEFT:
            case RIGHT:
                // A raised left side gives a roll near +90 and a raised right side near -90. The
                // shift brings both to 0 when upright; for example, 87 on LEFT becomes -3.
                roll = orientation == OrientationSample.LEFT ? tiltX - 90 : tiltX + 90;
                // the up direction in device axes is (sin r, -cos r sin p, cos r cos p) with
                // p = tiltY and r = -tiltX; on a side the long edge tilts by atan(y / |x|)
                double p = Math.toRadians(tiltY);
                double r = Math.toRadians(-tiltX);
                // abs keeps the sign the same on either side, so a positive balance always means
                // the top end is higher.
                balance = (float) Math.toDegrees(Math.atan2(-Math.cos(r) * Math.sin(p), Math.abs(Math.sin(r))));
                break;
            default:
                break;
        }
        OrientationListener l;
        synchronized (this) {
            // Samples that arrive while stopped are dropped and are not kept for calibrate.
            if (!started) {
                return;
            }
            lastOrientation = orientation;
            lastPitch = pitch;
            lastRoll = roll;
            lastBalance = balance;
            int i = orientation.ordinal();
            // The saved offset is taken off here. For example, a raw pitch of 1.2 with 0.8 saved
            // reports 0.4.
            pitch -= calibratedPitch[i];
            roll -= calibratedRoll[i];
            balance -= calibratedBalance[i];
            l = listener;
        }
        if (l != null) {
            l.onOrientationChanged(orientation, pitch, roll, balance);
        }
    }
}
