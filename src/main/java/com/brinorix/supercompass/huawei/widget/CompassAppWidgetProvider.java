/*
 * Runs a home-screen compass widget. onUpdate stores every placed widget id in the
 * SensorDataHolder singleton and binds start, stop and open-app click handlers on each widget.
 * Those start and stop broadcasts return through onReceive, which starts or stops
 * WidgetCompassRotationService and ProtectService. As a sensor listener, it caches accelerometer
 * and magnetometer readings; each orientation event turns into a smoothed dial angle written to
 * the CompassDrawer settings. A single-thread executor then renders the shared bitmap and pushes
 * it to each stored id. The drawer, canvas, bitmap and interpolator must be set before orientation
 * events arrive.
 */
package com.brinorix.supercompass.huawei.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.widget.RemoteViews;

import com.brinorix.news.model.SpeedRecord;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.MainActivity;
import com.brinorix.supercompass.huawei.compassdrawer.CompassDrawer;
import com.brinorix.supercompass.huawei.model.SensorDataHolder;
import com.brinorix.supercompass.huawei.util.ServiceUtils;
import com.brinorix.supercompass.huawei.service.ProtectService;
import com.brinorix.supercompass.huawei.service.WidgetCompassRotationService;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementation of App Widget functionality.
 */
public class CompassAppWidgetProvider extends AppWidgetProvider implements SensorEventListener {

    /**
     * Set on every onReceive, and used as the context when sensor callbacks dispatch widget
     * redraws.
     */
    private Context appContext;
    private AccelerateInterpolator interpolator;
    /**
     * Smoothed dial rotation in degrees, carried between events and kept in [0, 360) after each
     * step.
     */
    private float currentAngle;
    private CompassDrawer compassDrawer;
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * Holds the second component of I·R·m from the last orientation event; its int cast goes to
     * the drawer as the count.
     */
    float azimuth;
    private SensorManager sensorManager;
    /**
     * Row-major 3x3 output buffers for getRotationMatrix, reused on each event.
     */
    private float[] rotationMatrix = new float[9];
    private int sensorType;

    private float rawAngle = 0;
    HandlerThread handlerThread;
    /**
     * One worker thread, so renders into the shared canvas and bitmap run one at a time, in
     * submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * These hold references to the latest event value arrays. While either is null, azimuth is
     * forced to 0.
     */
    private float[] gravity = null;
    private float[] geomagnetic = null;
    private float[] inclinationMatrix = new float[9];

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Ids come from the manager for this provider component, not from appWidgetIds, so every
        // placed widget is covered, not just the ones in this update.
        SensorDataHolder
                .getInstance()
                .setValues(
                        AppWidgetManager
                                .getInstance(context)
                                .getAppWidgetIds(
                                        new ComponentName(context,CompassAppWidgetProvider.class)));
        Log.e("onUpdate", "onUpdate---"+ Arrays.asList(appWidgetIds).toString());
        // The holder was just filled above; updateWidgets reads it back and would fail on a null
        // holder.
        updateWidgets(context, appWidgetManager);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        stopSensorListening();
        // stopSensorListening returns at once while handlerThread is null, so only the service
        // stop may have effect here.
        stopWidgetService(context);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        String action = intent.getAction();
        Log.e("widget", "onReceive---"+action);
        // A stop clears the stored ids, so the start path refills them from the manager before
        // handing them to the service.
        if("net.qingtian.UPDATA_STATUS_FROM_WIDGET_START".equals(action)){
            if(SensorDataHolder
                    .getInstance().getValues()==null){
                SensorDataHolder
                        .getInstance()
                        .setValues(
                                AppWidgetManager
                                        .getInstance(context)
                                        .getAppWidgetIds(
                                                new ComponentName(context.getPackageName(),CompassAppWidgetProvider.class.getCanonicalName())));
            }
            startWidgetService(context, SensorDataHolder
                    .getInstance().getValues());
        }else if("net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)){
            stopWidgetService(context);
        }
        // Called last, so standard widget actions still reach onUpdate, onDeleted and onDisabled
        // after the custom actions are handled.
        super.onReceive(context, intent);

	}

    @Override
	public void onSensorChanged(final SensorEvent event) {
		this.sensorType = event.sensor.getType();
        switch (sensorType) {
            // Accelerometer and magnetometer events only cache values. Only orientation events
            // compute and redraw, so the redraw rate follows that sensor.
            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values;
                break;
                case Sensor.TYPE_ORIENTATION: {
                if (gravity != null && geomagnetic != null) {
                    boolean success = SensorManager.getRotationMatrix(
                            rotationMatrix, inclinationMatrix, gravity, geomagnetic);
                    if (success) {
                        // Row 1 of the inclination matrix times the rotation matrix, dotted with
                        // the geomagnetic vector, i.e. the second component of I·R·m.
                        azimuth = (inclinationMatrix[3] * rotationMatrix[0]
                                + inclinationMatrix[4] * rotationMatrix[3]
                                + inclinationMatrix[5] * rotationMatrix[6])
                                * geomagnetic[0]
                                + (inclinationMatrix[3] * rotationMatrix[1]
                                + inclinationMatrix[4] * rotationMatrix[4]
                                + inclinationMatrix[5] * rotationMatrix[7])
                                * geomagnetic[1]
                                + (inclinationMatrix[3] * rotationMatrix[2]
                                + inclinationMatrix[4] * rotationMatrix[5]
                                + inclinationMatrix[5] * rotationMatrix[8])
                                * geomagnetic[2];
                    } else {
                        // getRotationMatrix returned false, so no valid matrices exist for this
                        // reading.
                        azimuth = 0;
                    }
                } else {
                    azimuth = 0;
                }
                // Dispatch happens even when azimuth fell back to 0; only the count is affected,
                // not the dial angle.
                dispatchSensorUpdate(appContext, event);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Valid for inputs of -360 or more: -90 gives 270 and 400 gives 40. Java's % keeps the sign,
     * so -400 gives -40.
     */
    private float normalizeAngle(float angle) {
        return (angle + 360) % 360;
    }

    private void stopWidgetService(Context context){
        // Returns early when the rotation service is not running, so a stop leaves the stored ids
        // intact in that case.
        if (!ServiceUtils.isServiceRunning(context,
                WidgetCompassRotationService.class.getName())) {
            return;
        }
        try {
            // Clearing the ids makes the next start refill them from the manager.
            SensorDataHolder
                    .getInstance().setValues(null);
            context.stopService(new Intent(context,
                    WidgetCompassRotationService.class));
            context.stopService(new Intent(context,
                    ProtectService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendWidgetUpdateBroadcast(Context ct) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Broadcast with the update action but no component or ids attached.
        ct.sendBroadcast(intent);
    }

    private void startWidgetService(Context ct, int[] widgetIds) {
        // 检查Service服务是否在运行
        if (ServiceUtils.isServiceRunning(ct,
                "com.brinorix.supercompass.huawei.service.WidgetCompassRotationService")) {
            return;
        }

        sendWidgetUpdateBroadcast(ct);
        Intent serviceIntent = new Intent(ct,
                WidgetCompassRotationService.class);
        serviceIntent.putExtra("ids", widgetIds);

        // From Android O, a background start must use startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ct.startForegroundService(serviceIntent);
        } else {
            ct.startService(serviceIntent);
        }

        // Failures to start ProtectService are swallowed, and the rotation service keeps running.
        try {
            ct.startService(new Intent(ct, ProtectService.class));
        } catch (Exception e) {
        }

    }

    private void dispatchSensorUpdate(Context context, SensorEvent event) {
        // Any exception inside the loop, such as from an unset interpolator or drawer, is
        // swallowed and skips the remaining ids for this event.
        try {
        if (SensorDataHolder
                .getInstance().getValues() != null) {
            for (int i = 0; i < SensorDataHolder
                    .getInstance().getValues().length; i++) {
                final int appWidgetId = SensorDataHolder
                        .getInstance().getValues()[i];

                // Logs only on every 80th index.
                if (i % 80 == 0) {
                    Log.e("postAmazithEvent", "Running");
                }
                if (i == Integer.MAX_VALUE) {
                    i = 0;
                }

                // SpeedRecord carries the raw orientation value and the int-cast azimuth to the
                // drawer settings.
                rawAngle = event.values[0];
                SpeedRecord speedRecord = new SpeedRecord();
                speedRecord.setSpeed(rawAngle);
                speedRecord.setCount((int) azimuth);
                // Negated, then wrapped into [0, 360): a raw 30 becomes 330.
                rawAngle = normalizeAngle(rawAngle * (-1.0f));

                // Unwraps the target next to currentAngle. With current 10 and target 350, the
                // difference of 340 turns the target into -10, so the dial moves 20 degrees back
                // instead of 340 forward.
                if(rawAngle - currentAngle > 180){
                    rawAngle -= 360;
                }else if (rawAngle - currentAngle < -180){
                    rawAngle += 360;
                }
                float interval = Math.abs(rawAngle - currentAngle);
                // Larger jumps take a bigger fraction. With a default AccelerateInterpolator (t
                // squared), that is 0.1225 above 4 degrees and 0.0625 otherwise. Example: current
                // 350, target 370 gives 350 + 20 × 0.1225 = 352.45.
                float anim = interpolator.getInterpolation(interval > 4 ? 0.35f : 0.25f);
                // This step runs once per stored id, so with two widgets currentAngle moves two
                // steps toward the target on one event.
                currentAngle = currentAngle + ((rawAngle - currentAngle) * anim);
                currentAngle = normalizeAngle(currentAngle);
                compassDrawer.getSettings().setRotateDegree(currentAngle);
                compassDrawer.getSettings().setDisplayDegree( speedRecord.getSpeed());
                compassDrawer.getSettings().setCount(speedRecord.getCount());

                // Each task captures one widget id and renders the shared canvas and bitmap for
                // it.
                executor.execute(() -> {

                    RemoteViews remoteView = new RemoteViews(
                            context.getPackageName(),
                            R.layout.widget_compass);
                    AppWidgetManager appWidgetManager = AppWidgetManager
                            .getInstance(context);

                    // CLEAR mode wipes the previous frame to transparent rather than drawing over
                    // it.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    compassDrawer.draw(canvas);
                    remoteView.setImageViewBitmap(
                            R.id.compassviewwidget, bitmap);
                    appWidgetManager.updateAppWidget(
                            appWidgetId, remoteView);
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
                            R.id.compassviewwidget);
                });

            }
        }
        } catch (Exception ex){
        }
    }

    /**
     * Needs non-null stored ids. Each widget gets three click handlers and a full view
     * replacement.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager) {
        int widgetCount = SensorDataHolder
                .getInstance().getValues().length;
        for (int i = 0; i < widgetCount; i++) {
            int appWidgetId = SensorDataHolder
                    .getInstance().getValues()[i];
            RemoteViews remoteView = new RemoteViews(
                    context.getPackageName(),
                    R.layout.widget_compass);
            Context widgetContext = null;
            try {
                // On failure, widgetContext stays null and is still passed to setClassName below.
                widgetContext = context.createPackageContext(
                        "com.brinorix.supercompass.huawei",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Explicit broadcast back to this provider. FLAG_INCLUDE_STOPPED_PACKAGES lets it
            // reach the app even when stopped.
            Intent intentContinue = new Intent(context,
                    CompassAppWidgetProvider.class);
            intentContinue
					.setClassName(widgetContext,
							"com.brinorix.supercompass.huawei.widget.CompassAppWidgetProvider");
            intentContinue
                    .setAction("net.qingtian.UPDATA_STATUS_FROM_WIDGET_START");
            intentContinue.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Start and stop both use request code 0, but their actions differ, so they form
            // distinct PendingIntents and don't replace each other.
            PendingIntent pendingIntentContinue = PendingIntent
                    .getBroadcast(context, 0, intentContinue, PendingIntent.FLAG_IMMUTABLE);
            remoteView.setOnClickPendingIntent(
                    R.id.startservice, pendingIntentContinue);
            //stop
            Intent intentStop = new Intent(context,
                    CompassAppWidgetProvider.class);
            intentStop
                    .setClassName(widgetContext,
                            "com.brinorix.supercompass.huawei.widget.CompassAppWidgetProvider");
            intentStop.setAction("net.qingtian.UPDATA_STATUS_FROM_WIDGET_STOP");
            intentStop.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent pendingIntentPause = PendingIntent
                    .getBroadcast(context, 0, intentStop, PendingIntent.FLAG_IMMUTABLE);
            remoteView.setOnClickPendingIntent(
                    R.id.stopservice, pendingIntentPause);

            //mainui
            Intent intentui = new Intent(context,
                    MainActivity.class);
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent
            // instead of keeping the old ones.
            final PendingIntent ppi = PendingIntent.getActivity(
                    context,
                    0,
                    intentui,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteView.setOnClickPendingIntent(R.id.compassviewwidget, ppi);

            // Replaces the whole view for this id, so all three click bindings must be set before
            // this call.
            appWidgetManager.updateAppWidget(
                    appWidgetId, remoteView);

        }
    }

    private void stopSensorListening(){
        // Skips everything while no handler thread exists, including the listener unregistration.
        if(handlerThread==null) return;
            try {
                sensorManager.unregisterListener(this);
                // shutdownNow interrupts the running render and drops queued ones. Nulling the
                // executor means later dispatches fail inside the swallowed try.
                executor.shutdownNow();
                executor = null;
                sensorManager = null;
            } catch (Exception ex){
                ex.printStackTrace();
            }
        // quitSafely exists from API 18. It lets messages already due finish, while quit discards
        // all pending messages.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handlerThread.quitSafely();
        } else{
            handlerThread.quit();
        }
        handlerThread = null;
    }
}
