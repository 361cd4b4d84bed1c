// Stand-in for the AMap SDK class com.amap.api.maps.AMap: the controller of one map view. It keeps
// the camera (target and zoom), the circles added to the map and the my-location layer, and has its
// view redraw after each change (any thread may call it). The my-location layer takes its position
// from Android's LocationManager: while it is enabled and the view is not paused it starts from the
// last fix of each enabled provider and then follows that provider's updates at the style's
// interval. Camera moves are applied at once (no animation); no tiles are drawn.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    /**
     * Nothing here registers or calls these listeners, whereas the SDK map calls onMapLoaded once
     * the map is loaded and onMapClick on a tap.
     */
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final TextureMapView mapView;
    private volatile LatLng target = new LatLng(39.90923, 116.397428);//未指定时默认北京
    private volatile float zoom = 10;
    private final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
    private volatile MyLocationStyle myLocationStyle = new MyLocationStyle();
    private volatile boolean myLocationEnabled = false;
    private volatile Location myLocation;
    private boolean paused = false;
    private boolean destroyed = false;
    private final LocationListener locationListener = this::onMyLocation;

    AMap(TextureMapView mapView, CameraPosition camera) {
        this.mapView = mapView;
        if (camera != null && camera.target != null) {
            target = camera.target;
            zoom = camera.zoom;
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        updateLocationRequests();
        mapView.postInvalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationRequests();
        mapView.postInvalidate();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3, Math.min(20, update.zoom));
        }
        mapView.postInvalidate();
    }

    /** 直接移到终点，不做动画 */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** 删除地图上所有的覆盖物（圆） */
    public void clear() {
        circles.clear();
        mapView.postInvalidate();
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mapView);
        circles.add(circle);
        mapView.postInvalidate();
        return circle;
    }

    LatLng getTarget() {
        return target;
    }

    float getZoom() {
        return zoom;
    }

    List<Circle> getCircles() {
        return circles;
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** The position the my-location layer shows, or null while it is off or has no fix yet. */
    Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    void onResume() {
        paused = false;
        updateLocationRequests();
    }

    void onPause() {
        paused = true;
        updateLocationRequests();
    }

    void onDestroy() {
        destroyed = true;
        circles.clear();
        updateLocationRequests();
    }

    private void onMyLocation(Location location) {
        myLocation = location;
        // Types 1-4 keep the camera on the location; 0 and 5-7 only move the dot.
        int type = myLocationStyle.getMyLocationType();
        if (type >= 1 && type <= 4) {
            target = new LatLng(location.getLatitude(), location.getLongitude());
        }
        mapView.postInvalidate();
    }

    private synchronized void updateLocationRequests() {
        LocationManager manager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.removeUpdates(locationListener);
        if (!myLocationEnabled || paused || destroyed) {
            return;
        }
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
                manager.requestLocationUpdates(provider, myLocationStyle.getInterval(), 0, locationListener, Looper.getMainLooper());
            }
            if (last != null && myLocation == null) {
                onMyLocation(last);
            }
        } catch (SecurityException e) {
            // 没有定位权限：不显示定位点
        }
    }
}
