/*
 * Runs the compass app's background sensor and location work while a client is bound, and
 * publishes the results as EventBus events. onBind starts a background handler thread, registers
 * the accelerometer, magnetic, orientation and pressure sensors on it, adds an NMEA listener and
 * starts the location client. Each orientation event becomes a heading event (magnetic plus
 * declination-corrected), a level event and an optional status-bar notification. Location fixes,
 * reverse-geocode and nearby-place results, barometer readings and GPS NMEA altitudes all feed
 * shared text fields that updateLocationInfo and postAltitudeInfo package into events. onUnbind
 * undoes the setup in reverse and stops every location task.
 */
package com.brinorix.supercompass.huawei.service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.OnNmeaMessageListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.angke.brinorix.baseutil.CityManager;
import com.angke.brinorix.baseutil.DistrictHolder;
import com.baidu.mobstat.StatService;
import com.brinorix.level.model.OrientationSample;
import com.brinorix.level.model.CalibrationEvent;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.BooleanEvent;
import com.brinorix.news.model.LocationInfo;
import com.brinorix.news.model.MotionData;
import com.brinorix.news.model.RefreshEvent;
import com.brinorix.news.model.PlaceInfo;
import com.brinorix.news.model.StateEvent;
import com.brinorix.news.model.ResetEvent;
import com.brinorix.news.model.EnabledState;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.compassdrawer.CompassDrawer;
import com.brinorix.supercompass.huawei.util.ArithUtil;
import com.brinorix.supercompass.huawei.util.WeatherManager;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bound service whose sensor callbacks arrive on the private handler thread, while heavier work is
 * handed to ESUtil's executeES4. Fields are shared between those paths and the location listener
 * without locking.
 */
public class CompassRotationService extends Service implements SensorEventListener {
    /**
     * Handed to every client by onBind; it carries no methods of its own.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Each matrix holds 16 floats, the 4x4 form that getRotationMatrix and remapCoordinateSystem
     * accept; remappedMatrix is the device rotation adjusted for the display rotation.
     */
    private final float[] inclinationMatrix = new float[16];
    private final float[] rotationMatrix = new float[16];
    private final float[] remappedMatrix = new float[16];
    public AMapLocationClient locationClient = null;
    public LocationUpdateListener locationListener = new LocationUpdateListener();
    /**
     * Orientation worked out by updateLevel; updateCompass reads it to shift the heading when the
     * phone is turned on its side or upside down.
     */
    OrientationSample orientationState = OrientationSample.LANDING;
    OrientationSample previousOrientation = OrientationSample.LANDING;
    /**
     * Latest magnetometer vector, read by the accelerometer branch of onSensorChanged.
     */
    float[] geomagneticValues = new float[3];
    Sensor pressureSensor = null;
    PlaceInfo altitudeHelper = new PlaceInfo();
    /**
     * Formats altitudes to one decimal place, so 123.46 becomes "123.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    GeomagneticField geomagneticField = null;
    /**
     * true means continuous location updates; false means single fixes repeated by a timer.
     * Replaced in onBind by the stored preference and changed by setConsistentGps.
     */
    boolean useConsistentGps = true;
    /**
     * The placeholder "- - -" marks an unknown value. The geocode and location code test for it
     * before overwriting, so a real value is never replaced by an empty one.
     */
    String poiName = "- - -";
    String altitudeText = "- - -";
    String addressText = "- - -";
    String altitudeOffsetText = "- - -";
    /**
     * Keyword for the nearby-place search. On a failed search it steps through three values in a
     * fixed order, and the reverse-geocode failure path sets it back to the first.
     */
    String searchAreaType = "小区";
    /**
     * sensorThread and sensorHandler exist only between onBind and onUnbind. The handler also
     * carries the delayed location retries.
     */
    HandlerThread sensorThread;
    PoiSearch poiSearch;
    GeocodeSearch geocodeSearch;
    Handler sensorHandler;
    private SensorManager sensorManager;
    private double nmeaAltitude;// 通过nmea字符串从GPS芯片获取的海拔高度 altitude from GPS NMEA
    private int lastSensorType;
    private Sensor accelerometerSensor;
    private Sensor magneticSensor;
    private Sensor orientationSensor;
    private int displayRotation;
    /**
     * Heading in degrees after the orientation correction in updateCompass.
     */
    private float azimuth = 0.0f;
    /**
     * Last StateEvent and BooleanEvent received. In single-fix mode, a false flag on either keeps
     * the location client running after a fix; both are cleared once the client is stopped.
     */
    private StateEvent stateEvent;
    private BooleanEvent eventRequest;
    private double magneticAltitude;// 地磁场高度（真实海拔），可能由压力传感器或gps获得
    private double lastMagneticAltitude;// 地磁场高度（真实海拔）last measured altitude
    /**
     * Most recent successful, non-duplicate fix. Reverse geocoding, place search, declination and
     * updateLocationInfo all read it.
     */
    private AMapLocation lastLocation = null;
    private LocationInfo locationInfo;
    /**
     * Created on the first reverse geocode and reused afterwards, with only its point replaced.
     */
    private RegeocodeQuery regeocodeQuery;
    private MotionData compassInfo;
    private CalibrationEvent levelInfo;
    private Timer locationTimer;// 获取位置信息的定时器
    private TimerTask locationTimerTask;// 获取位置信息的定时任务
    /**
     * Sine of the pitch taken from the remapped matrix; elevation is its arcsine in degrees.
     */
    private float sinPitch;
    private String pressureText = "- - -";
    private double pressure;
    private float tiltX;
    private float tiltY;
    private float elevation;
    /**
     * Sensor accuracy levels and field strength, copied into every heading event.
     */
    private int magneticAccuracy = 0;
    private int accelerometerAccuracy = 0;
    private int magneticStrength = 0;
    /**
     * Read once by updateLocationInfo's resetAddress call, then set to null until the next pass
     * assigns it again.
     */
    private String cityCode = "null";
    private static final int NOTIFICATION_ID = 102;
    private int notifiedDegree = -1;// 通知栏里显示的度数，-1 为没有通知
    /**
     * Starts at -1, so the first fix with any other altitude refreshes altitudeText and posts the
     * altitude.
     */
    private double lastAltitude = -1.0;
    private double altitude = 0.0;
    /**
     * Handles nearby-place results. A failed search retries with the next keyword: first to
     * second, second to third. After the third there are no more retries.
     */
    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {

        @Override
        public void onPoiSearched(PoiResult result, int resultCode) {
            // Only a non-null result with code 1000 is taken as a result. The closest place
            // (results are distance-sorted) becomes poiName.
            if (result != null && resultCode == 1000) {
                if (result.getPois() != null && result.getPois().size() != 0) {
                    poiName = result.getPois().get(0).getTitle();
                    updateLocationInfo();
                } else {
                    // With no places found, the fix's own place name is used instead, but only
                    // when the fix carries a non-empty address.
                    if (null != lastLocation.getAddress() && !lastLocation.getAddress().equals("")) {
                        poiName = lastLocation.getPoiName();
                        updateLocationInfo();
                    }
                }
            } else {
                // Each retry is a new asynchronous search. Its callback comes back here, so the
                // keyword chain runs one step per callback.
                if (searchAreaType.equals("小区")) {
                    searchAreaType = "办公楼";
                    if (lastLocation != null)
                        searchPois(lastLocation, 0);
                } else if (searchAreaType.equals("办公楼")) {
                    searchAreaType = "路";
                    if (lastLocation != null)
                        searchPois(lastLocation, 0);
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

        }
    };
    /**
     * Reverse-geocode results replace the address and place name only with non-empty values that
     * differ. A failed lookup falls back to the keyword place search.
     */
    GeocodeSearch.OnGeocodeSearchListener geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            if (regeocodeResult != null && rCode == 1000) {
                // The old values are kept so the listener can post only when the address or place
                // name actually changed.
                String before = addressText;
                try {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    if (before.isEmpty() || before.equalsIgnoreCase("- - -")) {
                        addressText = address;
                    } else {
                        if (!address.isEmpty() && !address.equalsIgnoreCase(before)) {
                            addressText = address;
                        }
                    }
                } catch (Exception e) {
                }
                // The first place in the reverse-geocode result is used. An empty list throws, the
                // catch swallows it, and poiName stays as it was.
                String beforePoi = poiName;
                try {
                    String poi = regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle();
                    if (beforePoi.isEmpty() || beforePoi.equalsIgnoreCase("- - -")) {
                        poiName = poi;
                    } else {
                        if (!poi.isEmpty() && !poi.equalsIgnoreCase(beforePoi)) {
                            poiName = poi;
                        }
                    }
                } catch (Exception e) {
                }
                // Skipping the update when nothing changed avoids posting the same LocationInfo
                // after every lookup.
                try {
                    if (!before.equalsIgnoreCase(addressText) || !beforePoi.equalsIgnoreCase(poiName))
                        updateLocationInfo();
                } catch (Exception e) {

                }
            } else {
                // On failure the keyword chain starts again from its first value.
                searchAreaType = "小区";
                searchPois(lastLocation, 0);
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        }

    };
    private float nmeaPressure = 0f;
    private String nmeaPressureText = "- - -";
    String latitudeText = "- - -";
    String longitudeText = "- - -";
    String accuracyText = "- - -";
    String cityName = "null";
    double latitude = 0;
    double longitude = 0;
    /**
     * Each NMEA sentence goes to parseNmeaSentence. A malformed sentence that throws is dropped.
     */
    private OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String nmea, long timestamp) {
            try {
                parseNmeaSentence(nmea);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Single-fix mode: builds the search objects and client if they are missing, applies the
     * options and starts a fix. A timer then asks for a new fix 30 s later and every 120 s after
     * that.
     */
    private void startLocationUpdates() {
        if (poiSearch == null) {
            poiSearch = new PoiSearch(CompassRotationService.this, null);
            poiSearch.setOnPoiSearchListener(poiSearchListener);
        }
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(CompassRotationService.this);
            geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        }

        // Both branches set the options before starting, so the client always runs with the
        // current mode.
        if (locationClient != null) {
            configureLocationOption();
            restartLocation();
        } else if (null == locationClient) {
            locationClient = new AMapLocationClient(CompassRotationService.this);
            configureLocationOption();
            locationClient.setLocationListener(locationListener);
            restartLocation();
        }


        // A TimerTask can be scheduled only once. setConsistentGps therefore calls stopAllTasks
        // first, which nulls both fields so fresh ones are built here.
        if (locationTimer == null)
            locationTimer = new Timer("getLocationTimer");
        if (locationTimerTask == null) {
            locationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (locationClient != null) {
                        restartLocation();
                    }
                }
            };

        }
        // For example, a call at time 0 restarts location at 30 s, 150 s, 270 s, and so on.
        locationTimer.schedule(locationTimerTask, 30 * 1000, 120 * 1000);
    }

    /**
     * Stops and destroys the location client and drops the search objects, so the next start call
     * builds new ones. A client failure is only reported through StatService.
     */
    private void releaseLocationClient() {
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
            }
        } catch (Exception e) {
            StatService.recordException(CompassRotationService.this, e);
        }
        if (null != poiSearch) {
            poiSearch.setOnPoiSearchListener(null);
            poiSearch = null;
        }
        if (null != geocodeSearch) {
            geocodeSearch = null;
        }
    }

    /**
     * Cancels the periodic relocation timer and its task, then releases the location client.
     * Calling it with nothing running does no harm because every step checks for null.
     */
    private void stopAllTasks() {
        if (null != locationTimer) {
            locationTimer.cancel();
            if (null != locationTimerTask)
                locationTimerTask.cancel();
            locationTimer = null;
            locationTimerTask = null;
        }
        // Releasing here means every caller of stopAllTasks also loses the client and search
        // objects.
        releaseLocationClient();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not needed
    }

    /**
     * The handler thread must be running before the sensors register, because their callbacks are
     * delivered on its looper. Any exception is swallowed and the binder is still returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        try {
            // A background-priority thread, so sensor processing stays off the main thread.
            sensorThread = new HandlerThread("Sensor callback handler", Process.THREAD_PRIORITY_BACKGROUND);
            sensorThread.start();
            sensorHandler = new Handler(sensorThread.getLooper());
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // The stored mode preference is read here and passed to setConsistentGps at the end,
            // which persists it again and starts location in that mode.
            useConsistentGps = ApplicationUtils.getInstance().getBooleanTrue("SHOULDUSECONSISTGPS");

            // The rotation is read once per bind; onSensorChanged uses it to pick the axis remap.
            displayRotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            registerEventBus();

            /*
             * Get the needed sensors
             */
            accelerometerSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            orientationSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            pressureSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_PRESSURE);
            /*
             * Register this class as a listener for the available sensors
             */
            if (accelerometerSensor != null)
                sensorManager.registerListener(this,
                        accelerometerSensor,
                        SensorManager.SENSOR_DELAY_NORMAL,
                        sensorHandler);
            if (magneticSensor != null)
                sensorManager.registerListener(this,
                        magneticSensor,
                        SensorManager.SENSOR_DELAY_NORMAL,
                        sensorHandler);
            if (orientationSensor != null)
                sensorManager.registerListener(this,
                        orientationSensor,
                        SensorManager.SENSOR_DELAY_UI,
                        sensorHandler);

            if (pressureSensor != null)
                sensorManager.registerListener(this, pressureSensor,
                        SensorManager.SENSOR_DELAY_NORMAL,
                        sensorHandler);
            // The NMEA listener is added only when fine location permission is granted.
            registerNmeaListener(this);
            // Runs last, after the handler exists, because single-fix retries post to
            // sensorHandler.
            setConsistentGps(useConsistentGps);

        } catch (Exception e) {

        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Removes the direction notification with the service, whatever updateNotification last
     * showed.
     */
    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    /**
     * Forces a fresh fix by stopping and restarting the location client.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ResetEvent e) {
        restartLocation();
    }

    /**
     * Runs on sensorHandler's thread. The orientation sensor drives the published heading and
     * level; the accelerometer only refreshes elevation; the magnetometer only stores its vector;
     * pressure updates the barometric altitude.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();

        lastSensorType = sensorType;
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                final float[] vector = event.values;
                accelerometerAccuracy = event.accuracy;
                // geomagneticValues holds the latest magnetometer reading. Before the first
                // magnetic event it is all zeros, and getRotationMatrix then fails and leaves
                // rotationMatrix unchanged.
                SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, vector,
                        geomagneticValues);
                switch (displayRotation) {

                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X,
                                remappedMatrix);
                        break;

                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_X,
                                SensorManager.AXIS_MINUS_Y,
                                remappedMatrix);
                        break;

                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_Y,
                                SensorManager.AXIS_X, remappedMatrix);
                        break;

                    default:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_X,
                                SensorManager.AXIS_Y, remappedMatrix);
                        break;

                }
                // The pitch comes from row 2 of the 4x4 matrix: sinPitch = m8 / sqrt(m8² + m9²).
                // For m8 = 0.3 and m9 = 0.4 the norm is 0.5, sinPitch is 0.6 and elevation is
                // about 36.9°.
                sinPitch = (float) Math.sqrt(remappedMatrix[8] * remappedMatrix[8]
                        + remappedMatrix[9] * remappedMatrix[9]);
                // A zero norm gives sinPitch 0 instead of dividing by zero, so elevation becomes
                // 0.
                sinPitch = sinPitch == 0 ? 0.0f : remappedMatrix[8] / sinPitch;
                elevation = (float) Math.toDegrees(Math.asin(sinPitch));
                break;

            case Sensor.TYPE_MAGNETIC_FIELD:
                // The field takes this event's values array itself, which the next accelerometer
                // event then reads.
                geomagneticValues = event.values;
                magneticAccuracy = event.accuracy;
                // Field strength is the magnitude of the vector, cut to an int; for (30, 40, 0) it
                // is 50.
                magneticStrength = (int) Math.sqrt(geomagneticValues[0] * geomagneticValues[0]
                        + geomagneticValues[1] * geomagneticValues[1] + geomagneticValues[2] * geomagneticValues[2]);
                break;
            case Sensor.TYPE_ORIENTATION:
                updateCompass(event);
                updateLevel(event);
                break;
            case Sensor.TYPE_PRESSURE:
                // The pressure value and its text are derived with ArithUtil; getAltitude turns
                // the hPa reading into meters measured against standard sea-level pressure.
                double scale = ArithUtil.mul(event.values[0], 100);
                pressure = ArithUtil.div(scale, 100, 2);
                pressureText = String.valueOf(pressure);
                altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]);

                postAltitudeInfo(altitude);
                break;

        }
    }

    /**
     * Tears down what onBind set up: handler thread, EventBus registration, NMEA listener, sensor
     * listeners, relocation timer and location client. Any exception is printed and the unbind
     * continues.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // quitSafely lets messages already due finish, and is used where the API level has it.
        try {
            if (sensorThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sensorThread.quitSafely();
                } else {
                    sensorThread.quit();
                }
                sensorThread = null;
                sensorHandler = null;
            }
            // Unregistering early stops event handlers from restarting the client while teardown
            // runs.
            unregisterEventBus();
            unregisterNmeaListener(CompassRotationService.this);
            sensorManager.unregisterListener(CompassRotationService.this);
            stopAllTasks();
            releaseLocationClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onUnbind(intent);
    }

    /**
     * The check keeps a second bind from registering the same subscriber twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stopping before starting makes the client begin a new fix even if one is already in
     * progress.
     */
    private void restartLocation() {
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.startLocation();
            }
        } catch (Exception e) {
            StatService.recordException(CompassRotationService.this, e);
        }

    }

    /**
     * Both modes use high accuracy, address lookup and sensor assistance with interval 0; only the
     * one-shot flag differs.
     */
    private void configureLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        if (useConsistentGps) {
            locationOption.setInterval(0);
            locationOption.setOnceLocation(false);
        } else {
            locationOption.setInterval(0);
            locationOption.setOnceLocation(true);
        }
        locationOption.setNeedAddress(true);
        locationOption.setSensorEnable(true);
        if (locationClient != null)
            locationClient.setLocationOption(locationOption);
    }

    /**
     * Continuous mode: the same setup as startLocationUpdates but with no timer, since the client
     * keeps reporting on its own.
     */
    private void startLocationWithoutTimer() {
        if (poiSearch == null) {
            poiSearch = new PoiSearch(CompassRotationService.this, null);
            poiSearch.setOnPoiSearchListener(poiSearchListener);
        }
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(CompassRotationService.this);
            geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
        }
        if (locationClient != null) {
            configureLocationOption();
            restartLocation();
        } else if (null == locationClient) {
            // A new client is started directly, as there is no earlier run to stop.
            locationClient = new AMapLocationClient(CompassRotationService.this);//初始化定位对象
            configureLocationOption();
            locationClient.setLocationListener(locationListener);//设置定位监听
            locationClient.startLocation();//开始定位
        }
    }

    /**
     * Reposts the current state on request: the barometric altitude when a pressure sensor exists,
     * otherwise the NMEA altitude, then the location info.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(RefreshEvent event) {
        postAltitudeInfo(pressureSensor == null ? nmeaAltitude : altitude);
        updateLocationInfo();
    }

    /**
     * Builds and posts a LocationInfo from lastLocation and the shared text fields. Callers are
     * the place and geocode listeners, the refresh event, NMEA parsing and each new fix.
     */
    private void updateLocationInfo() {
        ESUtil.getInstance().executeES4(() -> {
            // The local copy keeps one fix for the whole pass even if lastLocation is replaced
            // meanwhile.
            AMapLocation location = lastLocation;
            if (null == location) return;
            // Latitude and longitude pass through ArithUtil with factor 1000000 and scale 6 before
            // display.
            latitude = ArithUtil.div(ArithUtil.mul(location.getLatitude(), 1000000), 1000000, 6);
            longitude = ArithUtil.div(ArithUtil.mul(location.getLongitude(), 1000000), 1000000, 6);

            // Detail mode formats through getLocationString; otherwise the number is shown with a
            // degree sign.
            if (ApplicationUtils.getInstance().isInDegreeDetailModel()) {
                longitudeText = ApplicationUtils.getInstance().getLocationString(longitude);
                latitudeText = ApplicationUtils.getInstance().getLocationString(latitude);
            } else {
                longitudeText = longitude + "°";
                latitudeText = latitude + "°";
            }

            // Altitude text is rebuilt, and the altitude reposted, only when the fix's altitude
            // differs from the last one seen.
            if (lastAltitude != location.getAltitude()) {
                lastAltitude = location.getAltitude();
                altitudeText = decimalFormat.format(lastAltitude);
                postAltitudeInfo(pressureSensor == null ? nmeaAltitude : altitude);
            }
            //不会覆盖pois的名字，只是更新pois名字为第一个返回的名字
            if (poiName.isEmpty() || poiName.equalsIgnoreCase("- - -")) {
                // The fix's place name fills poiName only while it is still empty or the
                // placeholder.
                if (location.getPoiName() != null && !location.getPoiName().isEmpty()) {
                    poiName = location.getPoiName();
                }
            }
            // The address is built from the fix's parts only while the text is a placeholder or
            // the offline message, so a reverse-geocode address is kept.
            if (addressText.isEmpty() || addressText.equalsIgnoreCase("- - -") || addressText.equalsIgnoreCase("开启网络以获取")) {
                if (location.getAddress() != null && !location.getAddress().isEmpty()) {
                    addressText = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();
                }
            }
            cityName = location.getCity();
            cityCode = location.getCityCode();
            accuracyText = "" + (int) location.getAccuracy();
            // With no network, the address becomes the offline message and the place name is
            // cleared, whatever was found before.
            if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                addressText = "开启网络以获取";
                poiName = "";
            }
            // Coordinates are hidden only when both network and GPS are off.
            if (!ApplicationUtils.getInstance().isNetworkConnected() && !ApplicationUtils.getInstance().isGpsOpen()) {
                latitudeText = "- - -";
                longitudeText = "- - -";
            }

            // When a pressure sensor exists, the barometric altitude text replaces the GPS text in
            // any of three cases: the GPS text is "0.0", the height-offset setting is on, or a
            // non-zero barometric value exists.
            if (pressureSensor != null) {//优先气压计高度
                if (altitudeText.equals("0.0") || ApplicationUtils.getInstance().isHeightOffset() || (!altitudeOffsetText.equals("- - -") && !altitudeOffsetText.equals("0.0")))
                    altitudeText = altitudeOffsetText;
            }

            // One LocationInfo object is created once, then filled and posted again on every pass.
            if (null == locationInfo)
                locationInfo = new LocationInfo();
            locationInfo.setLatitudeText(latitudeText);
            locationInfo.setAddress(addressText);
            locationInfo.setLongitudeText(longitudeText);
            locationInfo.setLatitude(latitude);
            locationInfo.setLongitude(longitude);
            locationInfo.setLocation(location);
            // The placeholder is turned into an empty string for subscribers.
            locationInfo.setNearby(poiName.equalsIgnoreCase("- - -") ? "" : poiName);
            locationInfo.setSpeedMs(location.getSpeed());
            // The district holds the city name.
            locationInfo.setAccuracy(accuracyText);
            locationInfo.setDistrict(cityName);
            DistrictHolder.getInstance().setDistrict(location.getDistrict());
            // cityCode is used here and then nulled at the end of the pass.
            locationInfo.resetAddress(cityCode);
            EventBus.getDefault().post(locationInfo);
            WeatherManager.getInstance().setLocationInfo(locationInfo);
            cityCode = null;
        });
    }

    /**
     * Turns an orientation event into a heading event. It corrects the raw azimuth for how the
     * phone is held, keeps a GeomagneticField for the current fix, and adds its declination for
     * the true heading.
     */
    private void updateCompass(SensorEvent event) {
        ESUtil.getInstance().executeES4(() -> {
            // values[0] of the orientation sensor is the azimuth from magnetic north in degrees.
            azimuth = event.values[0]; // 方位角（磁北方向）

            // Turned on its side, the heading shifts by 90°; for example, RIGHT turns 10 into 100.
            if (orientationState == OrientationSample.RIGHT) {//用户手机向右(左)侧翻转
                azimuth += 90;
            } else if (orientationState == OrientationSample.LEFT) {
                azimuth -= 90;
            }

            // Upside down, the heading turns by 180° in the direction that stays in range: 30
            // becomes 210 and 200 becomes 20.
            if (orientationState == OrientationSample.BOTTOM) {
                azimuth += azimuth < 180 ? 180 : -180;
            }
            // Declination needs a fix, so until lastLocation exists the true heading equals the
            // magnetic one.
            if (null != lastLocation) {
                // Altitude is taken once, while magneticAltitude is still 0. altitudeHelper's
                // altitude (barometer or NMEA) is preferred unless it is 0, in which case the
                // fix's altitude is used.
                if (magneticAltitude == 0 && lastLocation.getAltitude() != 0) {
                    magneticAltitude = null == altitudeHelper ? lastLocation.getAltitude() : altitudeHelper.getAltitude() == 0 ? lastLocation.getAltitude() : altitudeHelper.getAltitude();
                }

                // The field model is built on the first pass with a fix, and rebuilt only when a
                // non-zero altitude differs from the one it was built with.
                if (geomagneticField == null) {
                    geomagneticField = new GeomagneticField(
                            (float) lastLocation.getLatitude(), (float) lastLocation.getLongitude(),
                            (float) magneticAltitude, new Date().getTime());
                    lastMagneticAltitude = magneticAltitude;
                } else {
                    if (magneticAltitude != 0 && lastMagneticAltitude != magneticAltitude) {
                        geomagneticField = new GeomagneticField(
                                (float) lastLocation.getLatitude(), (float) lastLocation.getLongitude(),
                                (float) magneticAltitude, new Date().getTime());
                        lastMagneticAltitude = magneticAltitude;
                    }
                }
            }

            if (compassInfo == null) {
                compassInfo = new MotionData();
            }
            compassInfo.setMagneticAzimuth(azimuth);
            // True heading = magnetic heading + declination; for example, 100° with a declination
            // of -6.5° gives 93.5°.
            compassInfo.setTrueAzimuth(azimuth + (geomagneticField == null ? 0.0f : geomagneticField.getDeclination()));
            compassInfo.ignoreAccel(geomagneticField == null ? 0 : geomagneticField.getDeclination());
            compassInfo.setAccuracy(magneticAccuracy);
            compassInfo.setAccelerometerAccuracy(accelerometerAccuracy);
            compassInfo.setMagneticStrength(magneticStrength);
            EventBus.getDefault().post(compassInfo);
            // Called on every heading so the notification follows the compass; it returns early
            // unless the whole degree changed.
            updateNotification();
        });
    }

    /**
     * 通知栏显示方向：设置打开时常驻一条通知，写着指南针页所示的方向和度数，度数变了才更新；
     * 设置关闭后移除。
     */
    private void updateNotification() {
        // Reads the same heading and north choice as the compass page from the last MotionData.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // With the setting off, an existing notification is cancelled once and notifiedDegree goes
        // back to -1; later calls only return.
        if (!ApplicationUtils.getInstance().getBooleanFalse("notificationenable")) {
            if (notifiedDegree != -1) {
                manager.cancel(NOTIFICATION_ID);
                notifiedDegree = -1;
            }
            return;
        }
        float heading = ApplicationUtils.getInstance().getBooleanFalse("isTrueNorth") ? compassInfo.getTrueAzimuth() : compassInfo.getMagneticAzimuth();
        // Rounds and wraps into 0..359, also for negative headings: -5.4 becomes -5, then 355;
        // 359.6 becomes 360, then 0.
        int degree = ((Math.round(heading) % 360) + 360) % 360;
        // Skipping an unchanged degree keeps the notification from being re-sent on every sensor
        // event.
        if (degree == notifiedDegree) return;
        // 通道只在通知出现时建一次，之后度数变化只更新通知
        if (notifiedDegree == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("direction", "方向", NotificationManager.IMPORTANCE_LOW));
        }
        // The degree is stored before notify, so the next call compares against what is shown.
        notifiedDegree = degree;
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, "direction")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(CompassDrawer.directionName(degree) + " " + degree + "°")
                .setOngoing(true)
                .build());
    }

    /**
     * Stores the request so the single-fix listener can keep the client running while its flag is
     * false, then starts a fix.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(StateEvent event) {
        stateEvent = event;
        if (null != locationClient)
            locationClient.startLocation();
    }

    /**
     * Rounds to one decimal before handing off (123.46 becomes 123.5), then fills and posts the
     * shared PlaceInfo with pressure and altitude texts.
     */
    private void postAltitudeInfo(double altitude) {
        double roundedAltitude = Math.round(altitude * 10) / 10.0;
        ESUtil.getInstance().executeES4(() -> {
            // A value that rounds to 0, such as 0.04, is shown as the placeholder and not as
            // "0.0".
            altitudeOffsetText = roundedAltitude == 0 ? "- - -" : decimalFormat.format(roundedAltitude);
            altitudeHelper.setAltitudeText(altitudeOffsetText);
            altitudeHelper.setAltitude(roundedAltitude);
            altitudeHelper.setPressureText(pressureText);
            altitudeHelper.setPressure(pressure);
            altitudeHelper.setLocationAltitudeText(altitudeText);
            altitudeHelper.ignoreScale(nmeaPressure);
            altitudeHelper.setNmeaPressureText(nmeaPressureText);
            EventBus.getDefault().post(altitudeHelper);
        });
    }

    /**
     * Classifies how the phone is held from pitch and roll using ±45° thresholds, and posts a
     * level event with the tilts and elevation.
     */
    private void updateLevel(SensorEvent event) {
        ESUtil.getInstance().executeES4(() -> {
            // values[1] is pitch; values[2] is roll, negated so tiltX is positive toward LEFT.
            tiltY = event.values[1];
            tiltX = -event.values[2];
            // After TOP or BOTTOM, pitch is checked before roll, so the phone stays top/bottom
            // while tilted both ways. Otherwise roll wins: with tiltX 50 and tiltY 60, LEFT
            // follows LANDING, but BOTTOM follows BOTTOM.
            if (previousOrientation == OrientationSample.TOP || previousOrientation == OrientationSample.BOTTOM) {
                if (previousOrientation == OrientationSample.LEFT || previousOrientation == OrientationSample.RIGHT) {
                    //ignore
                } else {
                    if (tiltY < -45)
                        orientationState = OrientationSample.TOP;
                    else if (tiltY > 45)
                        orientationState = OrientationSample.BOTTOM;
                    else if (tiltX > 45)
                        orientationState = OrientationSample.LEFT;
                    else if (tiltX < -45)
                        orientationState = OrientationSample.RIGHT;
                    else
                        orientationState = OrientationSample.LANDING;
                }
            } else {
                // Roll is checked first here, so a phone already on its side, or flat, leans
                // toward LEFT or RIGHT.
                if (tiltX > 45)
                    orientationState = OrientationSample.LEFT;
                else if (tiltX < -45)
                    orientationState = OrientationSample.RIGHT;
                else if (tiltY > 45)
                    orientationState = OrientationSample.BOTTOM;
                else if (tiltY < -45)
                    orientationState = OrientationSample.TOP;
                else
                    orientationState = OrientationSample.LANDING;
            }
            // The stored state sets which axis the next event checks first.
            previousOrientation = orientationState;
            // One CalibrationEvent is created once and updated in place for every later event.
            if (null == levelInfo) {
                levelInfo = new CalibrationEvent(orientationState, tiltY, tiltX, elevation);
            } else {
                levelInfo.update(orientationState, tiltY, tiltX, elevation);
            }
            if (null != orientationState)
                EventBus.getDefault().post(levelInfo);
        });
    }

    /**
     * Stores the request flag for the single-fix listener and restarts location.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BooleanEvent event) {
        eventRequest = event;
        restartLocation();
    }

    /**
     * Switches between continuous and timer-driven single fixes at runtime.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EnabledState event) {
        setConsistentGps(event.isEnabled());
    }

    /**
     * The listener is removed only when fine location permission is granted, the same check used
     * when adding it.
     */
    private void unregisterNmeaListener(Context context) {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 没有定位权限时不处理
            return;
        }
        mLocationManager.removeNmeaListener(nmeaListener);
    }

    /**
     * Persists the mode and restarts location from scratch. Enabled means continuous updates with
     * no timer; disabled means single fixes with the 30 s / 120 s timer.
     */
    public void setConsistentGps(boolean enabled) {
        if (enabled) {
            ApplicationUtils.getInstance().saveBoolean("SHOULDUSECONSISTGPS", true);
            useConsistentGps = true;
            // Stopping tasks first also nulls the timer and task, which startLocationUpdates needs
            // in order to schedule fresh ones.
            stopAllTasks();
            releaseLocationClient();
            startLocationWithoutTimer();
        } else {
            ApplicationUtils.getInstance().saveBoolean("SHOULDUSECONSISTGPS", false);
            useConsistentGps = false;
            releaseLocationClient();
            stopAllTasks();
            startLocationUpdates();
        }
    }

    /**
     * Starts an asynchronous keyword search for up to 10 places per page, sorted by distance, in
     * the fix's city and within 500 m of the fix. Results go to poiSearchListener.
     */
    private void searchPois(AMapLocation location, int pageNum) {
        // The query's keyword is searchAreaType, and the city code comes from the fix.
        PoiSearch.Query query = new PoiSearch.Query(searchAreaType, "", location.getCityCode());
        query.setDistanceSort(true);//是否按距离排序
        query.setPageSize(10);
        query.setPageNum(pageNum);//设置查询页码
        LatLonPoint lp = new LatLonPoint(location.getLatitude(),
                location.getLongitude());
        // The search area is a circle of radius 500 around the fix.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(lp, 500);

        if (poiSearch != null) {
            poiSearch.setQuery(query);// 设置查询条件
            poiSearch.setBound(bound);// 设置查询范围
            poiSearch.setOnPoiSearchListener(poiSearchListener);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Adds the listener only when fine location permission is granted. Without it, nmeaAltitude
     * stays 0.
     */
    private void registerNmeaListener(Context context) {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 没有定位权限时不处理
            return;
        }
        mLocationManager.addNmeaListener(nmeaListener);
    }

    /**
     * Reads the altitude from GGA sentences only. A changed altitude updates nmeaAltitude, the
     * matching standard-atmosphere pressure and its text, then reposts altitude and location.
     */
    private void parseNmeaSentence(String nmea) {
        if (nmea.startsWith("$")) {
            // GGA语句(GPGGA、GNGGA等)的第10个字段为海拔高度
            String[] components = nmea.split(",");
            // Only the sentence-type suffix is matched, so every talker prefix ending in GGA is
            // accepted.
            if (components[0].endsWith("GGA")) {
                // More than 10 fields are required before index 9 is read; an empty altitude field
                // is skipped.
                if (components.length > 10) {
                    if (!components[9].isEmpty()) {
                        double altitude = Double.parseDouble(components[9]);
                        // An unchanged altitude stops here, so repeated GGA sentences do not
                        // repost events.
                        if (nmeaAltitude != altitude) {
                            nmeaAltitude = altitude;
                            nmeaPressure = pressureAtAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, altitude);
                            nmeaPressureText = String.valueOf(nmeaPressure);
                            postAltitudeInfo(nmeaAltitude);
                            updateLocationInfo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Inverse barometric formula p = slp × (1 − h/44330)^5.255, rounded to one decimal. With
     * standard 1013.25 hPa, h = 0 gives 1013.3, and h = 100 m gives about 1001.3.
     */
    private float pressureAtAltitude(float slp, double altitude) {
        //slp，海平面气压
        return Math.round((float) (slp * Math.pow(1 - (altitude / 44330f), 5.255f)) * 10f) / 10f;
    }

    /**
     * Starts an asynchronous reverse geocode, with radius 200, around the fix; the result arrives
     * in geocodeListener.
     */
    private void regeocode(AMapLocation location) {
        if (null == regeocodeQuery)
            regeocodeQuery = new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 200,
                    GeocodeSearch.AMAP);
        else {
            regeocodeQuery.setPoint(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        }
        // Nothing is sent when geocodeSearch has been released.
        if (null != geocodeSearch)
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Clients only need a binder to bind; it exposes nothing.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * Receives fixes from the location client, drops duplicates, publishes the new fix, and in
     * single-fix mode decides whether to retry or stop the client.
     */
    public class LocationUpdateListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                //判断是否为合法值
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // A fix whose latitude, longitude, speed and accuracy all equal the previous
                    // one is ignored.
                    if (null != lastLocation
                            && location.getLatitude() == lastLocation.getLatitude()
                            && location.getLongitude() == lastLocation.getLongitude()
                            && location.getSpeed() == lastLocation.getSpeed()
                            && location.getAccuracy() == lastLocation.getAccuracy())
                        return;
                    lastLocation = location;
                    // A fix without altitude takes the latest NMEA altitude, which is 0 if no GGA
                    // sentence has arrived yet.
                    if (lastLocation.getAltitude() == 0)
                        lastLocation.setAltitude(nmeaAltitude);
                    // City, weather, location info and reverse geocode all follow every accepted
                    // fix.
                    CityManager.getInstance().setCurrentCity(location.getCity());
                    WeatherManager.getInstance().requestWeather();
                    updateLocationInfo();
                    regeocode(location);
                    // Continuous mode clears every pending retry on sensorHandler and leaves the
                    // client running.
                    if (useConsistentGps) {
                        if (null != sensorHandler)
                            sensorHandler.removeCallbacksAndMessages(null);
                    } else {
                        // lat + lon rounding to 0 (for example 0.3 + 0.1) schedules a retry after
                        // 1.4 s; otherwise an altitude rounding to 0 schedules one after 4 s.
                        if (Math.round(lastLocation.getLatitude() + lastLocation.getLongitude()) == 0
                                || Math.round(lastLocation.getAltitude()) == 0) {
                            //经纬度或高度为0时，稍后重新定位
                            if (Math.round(lastLocation.getLatitude() + lastLocation.getLongitude()) == 0) {
                                if (null != sensorHandler) {
                                    sensorHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != locationClient) {
                                                restartLocation();
                                            }
                                        }
                                    }, 1400);
                                    // Returning keeps the client running until the delayed
                                    // restart. With no handler, the code falls through to the
                                    // checks below.
                                    return;
                                }
                            } else if (Math.round(lastLocation.getAltitude()) == 0) {
                                if (null != sensorHandler) {
                                    sensorHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != locationClient) {
                                                restartLocation();
                                            }
                                        }
                                    }, 4 * 1000);
                                    return;
                                }
                            }

                        }
                        // A false flag on either stored request keeps the client running and
                        // leaves the request stored.
                        if (null != locationClient) {
                            if (null != stateEvent && !stateEvent.isFlag())
                                return;
                            if (null != eventRequest && !eventRequest.isFlag())
                                return;
                        }
                        // With no client there is nothing to stop, so the listener returns.
                        if (null == locationClient || (null != stateEvent && !stateEvent.isFlag())) {
                            if (null == locationClient || (null != eventRequest && !eventRequest.isFlag()))
                                return;
                        }
                        // Requests are cleared once served, so later fixes stop the client as
                        // usual.
                        stateEvent = null;
                        eventRequest = null;
                        try {
                            if (locationClient != null) {
                                locationClient.stopLocation();
                            }
                        } catch (Exception e) {
                            StatService.recordException(NewsApplication.currentInstance, e);
                        }
                    }
                }
            } else {
                // A null fix in single-fix mode stops the client; the timer asks again later.
                if (!useConsistentGps)
                    try {
                        if (locationClient != null) {
                            locationClient.stopLocation();
                        }
                    } catch (Exception e) {
                        StatService.recordException(NewsApplication.currentInstance, e);
                    }
            }
        }
    }

}
