package com.brinorix.supercompass.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.brinorix.supercompass.huawei.service.CompassRotationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: the device's sensors, location and granted permissions, the
 * service start that Android does on bindService, time passing, and a look at the screen.
 */
public final class Host {
    /**
     * Every sensor the app reads; a test leaves some out to run the app without them.
     */
    public static final int[] SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_ORIENTATION, Sensor.TYPE_PRESSURE};

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The permissions a user grants at the app's first start. */
    public static void grantPermissions() {
        // The shadow then reports these permissions as granted to checkSelfPermission.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    public static SensorManager sensorManager() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    public static void addSensors(int... types) {
        for (int type : types) {
            shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(type));
        }
    }

    /** Delivers one reading of high accuracy to whoever listens to that sensor. */
    public static void sense(int type, float... values) {
        senseWithAccuracy(type, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, values);
    }

    /** Delivers one reading of the given accuracy to whoever listens to that sensor. */
    public static void senseWithAccuracy(int type, int accuracy, float... values) {
        // The type must have been added with addSensors first; otherwise there is no sensor to
        // send from.
        Sensor sensor = sensorManager().getDefaultSensor(type);
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setAccuracy(accuracy)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }

    /**
     * The sound files that the app's media players are given from now on, in order; raw resources
     * are told apart by their offset in the app's resources (see {@link #sound(int)}).
     */
    public static List<DataSource> playedSounds() {
        // Synchronized, so the app may add entries while a test reads.
        List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
        // A raw resource arrives as a descriptor with no path, so it is named by its offset, as
        // "sound@<offset>".
        DataSource.setFileDescriptorTransform((fd, offset) -> "sound@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Every source reports 300 ms of length and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        return played;
    }

    /** The raw resource as {@link #playedSounds()} lists it. */
    public static DataSource sound(int rawId) throws IOException {
        try (AssetFileDescriptor file = app().getResources().openRawResourceFd(rawId)) {
            // Must build the same "sound@" + offset string as playedSounds, or the two never
            // compare equal.
            return DataSource.toDataSource("sound@" + file.getStartOffset());
        }
    }

    /** A GPS fix at the given place, as the device's location provider reports it. */
    public static void locate(double latitude, double longitude) {
        locate(latitude, longitude, 50);
    }

    /** A GPS fix at the given place and altitude (0: the provider has none). */
    public static void locate(double latitude, double longitude, double altitude) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        // Every fix has an accuracy of 12 m and a speed of 1.5 m/s.
        location.setAccuracy(12);
        location.setSpeed(1.5f);
        location.setTime(System.currentTimeMillis());
        // The fix's realtime comes from the same clock as the sensor timestamps.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(location);
    }

    /**
     * Creates and binds the service that BaseActivity binds, as Android does on bindService, and
     * hands its binder to the activity's connection.
     */
    public static ServiceController<CompassRotationService> startService() {
        // Android tells a newly registered network callback of the network that is up; Robolectric
        // does not, so the app's network flag would wait for its own background check.
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Waits up to 30 s for the app to register a callback, then reports the active network to
        // each one.
        until(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty(), 30000);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        ServiceController<CompassRotationService> service =
                Robolectric.buildService(CompassRotationService.class).create();
        // A later bindService to this component receives the binder from the service's onBind.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), CompassRotationService.class),
                service.get().onBind(new Intent(app(), CompassRotationService.class)));
        return service;
    }

    /** Closes the activity as Android does: what each lifecycle step posts runs before the next. */
    public static void close(ActivityController<?> activity) {
        Lifecycle lifecycle = ((LifecycleOwner) activity.get()).getLifecycle();
        // Each step runs only if the activity reached it; 100 ms lets what the step posted run
        // before the next.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            activity.pause();
            run(100);
        }
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            activity.stop();
            run(100);
        }
        // destroy always runs, from whatever state the activity is in.
        activity.destroy();
    }

    /** Lets the given time pass: the app's worker threads run and the main looper catches up. */
    public static void run(long millis) {
        // Both clocks move on by at least the given time: the looper's for posted tasks and the
        // real one for the app's threads and timers.
        long end = System.currentTimeMillis() + millis;
        // passed counts looper time in 50 ms steps.
        long passed = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            passed += 50;
            try {
                // The 20 ms sleep gives the app's threads real time to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs out its time.
                Thread.currentThread().interrupt();
            }
        } while (passed < millis || System.currentTimeMillis() < end);
        // Runs the tasks due now without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass until the condition holds, at most the given time; returns the condition. */
    public static boolean until(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        // Checked before each 50 ms step, so the wait can overshoot by about one step.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
        // Checked once more, so a condition met at the deadline still counts.
        return condition.getAsBoolean();
    }

    /** State of the app or of a stand-in that no getter shows. */
    public static Object field(Object owner, String name) {
        try {
            // Only fields declared on the runtime class itself; inherited ones are not found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A lookup failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Draws the activity's window into target/screens/<name>.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The window must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks the ancestors, so a hidden view hides its whole subtree.
        if (view.isShown()) {
            // Empty texts are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
