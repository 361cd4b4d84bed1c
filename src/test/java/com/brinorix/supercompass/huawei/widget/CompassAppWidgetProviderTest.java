/*
 * Exercises the compass widget provider through Robolectric's app widget manager: widgets are
 * created, their buttons are pressed, and the start and stop requests the app makes are read back
 * from the shadow application. Robolectric does not run requested services, so runStartedServices
 * builds, starts and lists them as running, and destroyServices tears them down after a stop and
 * after every test. Heading readings fed through Host then appear as bitmaps in each widget's
 * image view, which the tests check pixel by pixel or compare between frames.
 */
package com.brinorix.supercompass.huawei.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.brinorix.supercompass.huawei.Host;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.model.SensorDataHolder;
import com.brinorix.supercompass.huawei.service.ProtectService;
import com.brinorix.supercompass.huawei.service.WidgetCompassRotationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics make the bitmaps hold real drawn pixels, which the colour check and the sameAs
 * comparison rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassAppWidgetProviderTest {
    private ShadowAppWidgetManager launcher() {
        return shadowOf(AppWidgetManager.getInstance(Host.app()));
    }

    private ImageView compass(int id) {
        return launcher().getViewFor(id).findViewById(R.id.compassviewwidget);
    }

    private Bitmap shown(int id) {
        BitmapDrawable drawable = (BitmapDrawable) compass(id).getDrawable();
        // Null while nothing has been drawn into the widget yet.
        return drawable == null ? null : drawable.getBitmap();
    }

    /** Presses a widget button: its PendingIntent is sent as the launcher would. */
    private void press(int id, int button) throws Exception {
        launcher().getViewFor(id).findViewById(button).performClick();
        // Running 100 ms lets whatever the click sent take effect before the test reads it.
        Host.run(100);
    }

    /**
     * The broadcast a button sends. Android refuses to create a PendingIntent without a mutability
     * flag for targetSdk 31 and later; Robolectric does not, so the flag is looked at here.
     */
    private Intent broadcastOf(int id, int button) {
        // The click PendingIntent is kept on the view under an internal tag, and reading it shows
        // what the button would send without pressing it.
        PendingIntent sent = (PendingIntent) launcher().getViewFor(id).findViewById(button)
                .getTag(com.android.internal.R.id.pending_intent_tag);
        assertTrue(shadowOf(sent).isBroadcast() && shadowOf(sent).isImmutable());
        // The broadcast must be addressed to this provider class itself.
        assertEquals(CompassAppWidgetProvider.class.getName(),
                shadowOf(sent).getSavedIntent().getComponent().getClassName());
        return shadowOf(sent).getSavedIntent();
    }

    private Intent next(boolean started, Class<?> service) {
        Intent intent;
        // Drains the queue of started or stopped service intents until one names the class asked
        // for. Intents with no component, or for another class, are dropped for good, and null
        // means none was left.
        do {
            intent = started ? shadowOf(Host.app()).getNextStartedService()
                    : shadowOf(Host.app()).getNextStoppedService();
        } while (intent != null && (intent.getComponent() == null
                || !service.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    private ServiceController<?>[] runningServices = {};

    /** Android's part when the services stop, or at the end of a test: they are destroyed. */
    @After
    public void destroyServices() {
        for (ServiceController<?> service : runningServices) {
            service.destroy();
        }
        // Emptied after destroying, so a test that calls this method itself is not destroyed a
        // second time by @After.
        runningServices = new ServiceController<?>[0];
    }

    /** Android's part: the services the app asked for are created, started and listed as running. */
    private ServiceController<?>[] runStartedServices() {
        // The queue is consumed in order, so the widget service's intent must come before the
        // protect service's, or the second lookup finds none.
        Intent widget = next(true, WidgetCompassRotationService.class);
        Intent protect = next(true, ProtectService.class);
        // Any media gets a 1000 ms duration and no preparation delay, so a player a service
        // creates can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<?>[] services = {
                Robolectric.buildService(WidgetCompassRotationService.class, widget).create().startCommand(0, 1),
                Robolectric.buildService(ProtectService.class, protect).create().startCommand(0, 1)};
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (ServiceController<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(Host.app(), service.get().getClass());
            running.add(info);
        }
        // Listing both services in ActivityManager lets code that asks which services are running
        // find them.
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        runningServices = services;
        return services;
    }

    private void heading(float degrees) {
        // Places the device flat, with gravity on z, and supplies a field, then gives the heading
        // itself in degrees.
        Host.sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        Host.sense(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40);
        Host.sense(Sensor.TYPE_ORIENTATION, degrees, 0, 0);
    }

    @Test
    public void addingWidgetsStoresIdsAndWiresButtons() throws Exception {
        int[] ids = launcher().createWidgets(CompassAppWidgetProvider.class, R.layout.widget_compass, 2);

        // The provider stores the ids of the new widgets, in order, in SensorDataHolder.
        assertArrayEquals(ids, SensorDataHolder.getInstance().getValues());
        for (int id : ids) {
            press(id, R.id.compassviewwidget);
            // Pressing the compass image opens MainActivity.
            Intent opened = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("net.qingtian.UPDATA_STATUS_FROM_WIDGET_START",
                    broadcastOf(id, R.id.startservice).getAction());
            assertEquals("net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP",
                    broadcastOf(id, R.id.stopservice).getAction());
        }
    }

    @Test
    public void startDrawsEachHeadingIntoEveryWidget() throws Exception {
        Host.addSensors(Host.SENSORS);
        int[] ids = launcher().createWidgets(CompassAppWidgetProvider.class, R.layout.widget_compass, 2);
        press(ids[1], R.id.startservice);
        ServiceController<?>[] services = runStartedServices();

        WidgetCompassRotationService widget = (WidgetCompassRotationService) services[0].get();
        // The widget service runs in the foreground under notification id 101.
        assertEquals(101, shadowOf(widget).getLastForegroundNotificationId());
        assertNotNull(shadowOf(widget).getLastForegroundNotification());
        // No frame exists before the first heading reading, even though the service is running.
        assertNull(shown(ids[0]));
        heading(90);
        // A press on the second widget still draws into both widgets.
        assertTrue(Host.until(() -> shown(ids[0]) != null && shown(ids[1]) != null, 3000));
        Bitmap frame = shown(ids[0]);
        // the fixed red mark of the CompassDrawer dial at the top
        assertEquals(0xFFE53935, frame.getPixel(frame.getWidth() / 2, frame.getHeight() * 6 / 100));
    }

    @Test
    public void stopStopsBothServicesAndKeepsTheWidget() throws Exception {
        Host.addSensors(Host.SENSORS);
        int[] ids = launcher().createWidgets(CompassAppWidgetProvider.class, R.layout.widget_compass, 2);
        press(ids[0], R.id.startservice);
        ServiceController<?>[] services = runStartedServices();
        heading(30);
        assertTrue(Host.until(() -> shown(ids[1]) != null, 3000));
        // The copy keeps the frame as it was before the stop, for the comparison later.
        Bitmap last = shown(ids[1]).copy(Bitmap.Config.ARGB_8888, false);

        press(ids[0], R.id.stopservice);
        assertNotNull(next(false, WidgetCompassRotationService.class));
        assertNotNull(next(false, ProtectService.class));
        // Android would destroy the stopped services; here that is done by hand before more
        // readings arrive.
        destroyServices();
        heading(200);
        Host.run(300);
        // The heading of 200 after the stop leaves the widget unchanged, and the stored widget ids
        // are cleared.
        assertTrue(last.sameAs(shown(ids[1])));
        assertNull(SensorDataHolder.getInstance().getValues());
    }

    @Test
    public void removingTheLastWidgetStopsBothServicesAndItsPlayer() throws Exception {
        Host.addSensors(Host.SENSORS);
        int[] ids = launcher().createWidgets(CompassAppWidgetProvider.class, R.layout.widget_compass, 1);
        press(ids[0], R.id.startservice);
        ServiceController<?>[] services = runStartedServices();
        // Reads the protect service's private player by reflection; it is playing while the
        // services run.
        MediaPlayer player = (MediaPlayer) Host.field(services[1].get(), "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // Android's part when the user removes the last widget: a new receiver hears it
        new CompassAppWidgetProvider().onReceive(Host.app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The disabled broadcast alone makes the app request both stops.
        assertNotNull(next(false, WidgetCompassRotationService.class));
        assertNotNull(next(false, ProtectService.class));
        destroyServices();
        // END is the state after release, reached once the protect service is destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
