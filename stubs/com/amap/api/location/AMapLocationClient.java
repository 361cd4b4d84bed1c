// Stand-in for the AMap SDK class com.amap.api.location.AMapLocationClient: the location client.
// startLocation asks Android's LocationManager for GPS and network fixes (with the last known one
// first) and reports each as an AMapLocation with error code 0, on the main looper; with
// onceLocation it stops after the first fix. Without ACCESS_FINE_LOCATION or
// ACCESS_COARSE_LOCATION it reports ERROR_CODE_FAILURE_LOCATION_PERMISSION instead. With
// needAddress and a connected network each fix carries the address parts of the place nearest to
// it in the stand-in server's data file, and the name of the nearest POI within 1 km.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.amap.api.services.core.StandInServer;

import java.util.List;

public class AMapLocationClient {
    private static final double POI_NAME_METRES = 1000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocationListener listener;
    private boolean started = false;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Takes effect at the next startLocation. */
    public synchronized void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public synchronized void startLocation() {
        if (started) return;
        if (!permitted()) {
            AMapLocation error = new AMapLocation("lbs");
            error.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            error.errorInfo = "缺少定位权限，请在设备的设置中开启app的定位权限";
            handler.post(() -> deliver(error));
            return;
        }
        started = true;
        long interval = option.isOnceLocation() ? 0 : Math.max(0, option.getInterval());
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                // These fixes come straight from Android's providers in WGS-84, with no shift,
                // whereas the SDK client gives GCJ-02 coordinates inside mainland China.
                locationManager.requestLocationUpdates(provider, interval, 0f, deviceListener, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
            } catch (IllegalArgumentException | SecurityException e) {
                // the device has no such provider
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(() -> report(fix));
        }
    }

    public synchronized void stopLocation() {
        if (!started) return;
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(deviceListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean permitted() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void report(Location location) {
        AMapLocation fix;
        synchronized (this) {
            if (!started || location == null) return;
            fix = new AMapLocation(location);
            if (option.isNeedAddress() && StandInServer.networkConnected(context)) {
                StandInServer.Place place = StandInServer.nearest(fix.getLatitude(), fix.getLongitude());
                if (place != null) {
                    fix.province = place.province;
                    fix.city = place.city;
                    fix.district = place.district;
                    fix.street = place.street;
                    fix.streetNum = place.streetNumber;
                    fix.cityCode = place.cityCode;
                    fix.address = place.formatAddress();
                }
                List<StandInServer.PoiHit> near = StandInServer.poisAround(fix.getLatitude(), fix.getLongitude(), POI_NAME_METRES, true);
                if (!near.isEmpty()) fix.poiName = near.get(0).poi.name;
            }
            if (option.isOnceLocation()) stopLocation();
        }
        deliver(fix);
    }

    private void deliver(AMapLocation location) {
        AMapLocationListener l = listener;
        if (l != null) l.onLocationChanged(location);
    }
}
