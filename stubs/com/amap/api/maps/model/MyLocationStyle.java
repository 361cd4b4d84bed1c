// Stand-in for the AMap SDK class com.amap.api.maps.model.MyLocationStyle: how the map's
// my-location layer looks and behaves (location type, update interval, icon, accuracy circle
// colours, whether the dot is shown). Types 1 to 4 keep the map centred on the location, the
// others (0, 5, 6, 7) leave the camera where it is.
package com.amap.api.maps.model;

import android.graphics.Color;

public class MyLocationStyle {
    private int myLocationType = 4;//默认 LOCATION_TYPE_LOCATION_ROTATE，连续定位并居中
    private long interval = 1000;
    private BitmapDescriptor myLocationIcon;
    private int radiusFillColor = Color.argb(100, 0, 0, 180);
    private int strokeColor = Color.argb(255, 0, 0, 220);
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
