/*
 * Runs a foreground service that turns sensor readings into a rotating compass picture in one
 * shared bitmap and pushes it to every widget id held by SensorDataHolder. onStartCommand posts
 * the notification, prepares the drawing objects, then registers the accelerometer and magnetic
 * sensors on a dedicated HandlerThread and the orientation sensor on the main thread.
 * Accelerometer and magnetic events only store copies; each orientation event computes azimuth
 * from them and hands rendering to a single-thread executor. currentAngle carries the smoothed
 * heading from one frame to the next.
 */
package com.brinorix.supercompass.huawei.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.brinorix.news.model.SpeedRecord;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.compassdrawer.CompassDrawer;
import com.brinorix.supercompass.huawei.model.SensorDataHolder;
import com.brinorix.supercompass.huawei.util.DisplayUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WidgetCompassRotationService extends Service implements SensorEventListener {

    private Sensor accelerometer;
    private Sensor magneticSensor;
    private Sensor orientationSensor;
    private SensorManager sensorManager;
    LocalBinder binder = new LocalBinder();

    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onStartCommand and cleared first in onDestroy; onSensorChanged drops every event
     * while it is false.
     */
    boolean serviceRunning = false;

    /**
     * Smoothed heading in degrees, kept between frames and moved toward each new reading in
     * renderWidgets; normalizeAngle keeps it in [0, 360).
     */
    private float currentAngle;
    private AccelerateInterpolator interpolator;
    float azimuth;
    /**
     * Written only by renderWidgets: first the raw values[0] of the orientation event, then its
     * negated, normalized form.
     */
    float rawHeading = 0;
    private int sensorType;
    private int renderCount;

    /**
     * A single worker, so renders queue up and never overlap, which matters because all widgets
     * share one bitmap and canvas.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    public class LocalBinder extends Binder {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("onCreateService", "onCreateService");
        Log.e("onCreateService111", "onCreateService111");
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroyService", "onDestroyService");
        // Cleared before anything is torn down so events still arriving return at once in
        // onSensorChanged.
        serviceRunning = false;
        try {
            sensorManager.unregisterListener(this);
            // shutdownNow drops queued renders and interrupts a running one; any exception in this
            // block is caught and printed.
            executor.shutdownNow();
            executor = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // quitSafely, available from API 18, lets messages already due finish before the looper
        // stops; older versions use quit, which drops pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sensorThread.quitSafely();
        }else{
            sensorThread.quit();
        }
        sensorThread = null;
        sensorHandler = null;
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private Bitmap bitmap;
    private Canvas canvas;
    private CompassDrawer compassDrawer;
    private float[] gravity = null;
    private float[] geomagnetic = null;
    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Accelerometer and magnetic events arrive on sensorThread and orientation events on the
        // main thread, so the fields below are written from two threads.
        if (!serviceRunning) return;
        sensorType = sensorEvent.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                // Keeps a copy as the latest reading, since the platform reuses its values array.
                gravity = sensorEvent.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = sensorEvent.values.clone();
                break;
            case Sensor.TYPE_ORIENTATION:
                // azimuth falls back to 0 when either reading has not arrived yet or
                // getRotationMatrix returns false for the readings; rendering still runs in every
                // case.
                if (gravity != null) {
                    if (geomagnetic != null) {
                        if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
                            float I3 = inclinationMatrix[3], I4 = inclinationMatrix[4], I5 = inclinationMatrix[5];

                            float R0 = rotationMatrix[0], R1 = rotationMatrix[1], R2 = rotationMatrix[2];
                            float R3 = rotationMatrix[3], R4 = rotationMatrix[4], R5 = rotationMatrix[5];
                            float R6 = rotationMatrix[6], R7 = rotationMatrix[7], R8 = rotationMatrix[8];

                            // second row of I·R applied to the magnetic field vector
                            azimuth = (I3 * R0 + I4 * R3 + I5 * R6) * geomagnetic[0] +
                                    (I3 * R1 + I4 * R4 + I5 * R7) * geomagnetic[1] +
                                    (I3 * R2 + I4 * R5 + I5 * R8) * geomagnetic[2];
                        } else {
                            azimuth = 0;
                        }
                    } else {
                        azimuth = 0;
                    }
                } else {
                    azimuth = 0;
                }
            // Rendering runs only on orientation events, so the frame rate follows that sensor's
            // rate; the event object is read later on the executor thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    renderWidgets(WidgetCompassRotationService.this, sensorEvent);
                }
            });
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 26 no channel is created and the empty id goes to the builder, which those
        // versions ignore.
        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = "widget";
            String CHANNEL_NAME = "My Widget Service";
            CHANNEL_ID = createNotificationChannel(CHANNEL_ID, CHANNEL_NAME);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        Notification notification = builder.build();
        // Id 101 identifies the ongoing notification shown while the service runs in the
        // foreground.
        startForeground(101, notification);

        Log.e("onStartCommand", "onStartCommand");
        serviceRunning = true;
        // Drawing objects are rebuilt on every start command from the widget ids present at that
        // moment.
        initDrawing(this);
        // A repeated start command first removes the previous registrations and thread, so
        // listeners and threads don't stack up.
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (sensorThread != null) sensorThread.quitSafely();
        }else{
            if (sensorThread != null) sensorThread.quit();
        }
        sensorThread = null;
        sensorHandler = null;
        // MAX_PRIORITY is the Java thread priority of the looper thread that receives
        // accelerometer and magnetic callbacks.
        sensorThread = new HandlerThread("Sensor callback handler", Thread.MAX_PRIORITY);
        sensorThread.start();
        sensorHandler = new Handler(sensorThread.getLooper());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        try {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (accelerometer != null) {
                // Passing sensorHandler delivers these callbacks on sensorThread instead of the
                // main thread.
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL, sensorHandler);
            }
            if (magneticSensor != null) {
                sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL, sensorHandler);
            }
            if (orientationSensor != null) {
                // No handler is given, so orientation events come on the main thread;
                // SENSOR_DELAY_UI asks for a faster rate than the other two sensors.
                sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The system may later call onStartCommand again with a null intent, which this method
        // does not read.
        return START_STICKY;
    }

    HandlerThread sensorThread;
    Handler sensorHandler;

    /**
     * Each pass of the loop replaces the same fields, so afterwards one 250 dp square ARGB_8888
     * bitmap, its canvas, one CompassDrawer and one interpolator exist, shared by all widgets;
     * when the id list is null or empty nothing is created or replaced.
     */
    private void initDrawing(Context context) {
        if (SensorDataHolder.getInstance().getValues() != null) {
            for (int i = 0; i < SensorDataHolder.getInstance().getValues().length; i++) {
                int appWidgetId = SensorDataHolder.getInstance().getValues()[i];
                bitmap = Bitmap.createBitmap(
                        DisplayUtils.dpToPx(context, 250),
                        DisplayUtils.dpToPx(context, 250),
                        Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                compassDrawer = new CompassDrawer(this);
                interpolator = new AccelerateInterpolator();
            }
        }
    }

    /**
     * Every exception is caught and printed; one failed widget update stops the rest of that
     * frame.
     */
    private void renderWidgets(Context context, SensorEvent sensorEvent) {
        try {
            if (SensorDataHolder.getInstance().getValues() != null) {
                for (int i = 0; i < SensorDataHolder.getInstance().getValues().length; i++) {
                    int appWidgetId = SensorDataHolder.getInstance().getValues()[i];

                    // renderCount goes up once per widget per frame; the log fires at multiples of
                    // 80, and the reset at Integer.MAX_VALUE keeps it from overflowing to negative
                    // values.
                    if (renderCount % 80 == 0) {
                        Log.e("postAmazithEvent", "Running");
                    }
                    renderCount++;
                    if (renderCount == Integer.MAX_VALUE) renderCount = 0;
                    rawHeading = sensorEvent.values[0];
                    SpeedRecord speedRecord = new SpeedRecord();
                    speedRecord.setSpeed(rawHeading);
                    // The cast truncates toward zero, e.g. 12.9 becomes 12 and -3.7 becomes -3.
                    speedRecord.setCount((int) azimuth);
                    // Negates values[0] and maps it into [0, 360), e.g. 20 becomes
                    // normalizeAngle(-20) = 340.
                    rawHeading = normalizeAngle(rawHeading * -1);
                    float target = rawHeading;
                    // Picks the shorter way round: with currentAngle 10 and target 340 the
                    // difference is 330, so target becomes -20 and d below is -30.
                    if ((target - currentAngle) > 180f) {
                        target = target - 360f;
                    } else if ((target - currentAngle) < -180f) {
                        target = target + 360f;
                    }
                    float d = target - currentAngle;
                    // AccelerateInterpolator with its default factor returns t squared, so the
                    // step is 0.1225 of d when |d| > 4 and 0.0625 otherwise; from 10 with d = -30
                    // this gives 10 - 3.675 = 6.325. The step runs once per widget id, so several
                    // widgets move the angle several steps per event.
                    currentAngle = currentAngle + d * interpolator.getInterpolation(Math.abs(d) > 4 ? 0.35f : 0.25f);
                    // Brings results such as -3 back to 357.
                    currentAngle = normalizeAngle(currentAngle);

                    compassDrawer.getSettings().setRotateDegree(currentAngle);
                    compassDrawer.getSettings().setDisplayDegree(speedRecord.getSpeed());
                    compassDrawer.getSettings().setCount(speedRecord.getCount());
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_compass);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                    // CLEAR wipes the shared bitmap to full transparency so the previous frame
                    // does not show through.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    compassDrawer.draw(canvas);
                    remoteViews.setImageViewBitmap(R.id.compassviewwidget, bitmap);
                    // Every widget gets the same bitmap; updateAppWidget sends the whole
                    // RemoteViews for that id.
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.compassviewwidget);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_NONE keeps this channel's notifications from being shown; the method returns
        // the id it was given for the builder.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Maps any angle above -360 into [0, 360), e.g. -20 gives 340 and 370 gives 10; at -360 or
     * below the result stays negative because Java's % keeps the dividend's sign.
     */
    private float normalizeAngle(float angle) {
        return (angle + 360) % 360;
    }
}
