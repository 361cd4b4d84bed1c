// Stand-in for the AMap SDK class com.amap.api.maps.model.Circle: a circle on the map. Its centre
// and radius may be changed from any thread; each change redraws the map view it belongs to.
package com.amap.api.maps.model;

import android.view.View;

public final class Circle {
    private final View mapView;
    private volatile LatLng center;
    private volatile double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    /** Stand-in only: made by AMap.addCircle for the map view that draws it. */
    public Circle(CircleOptions options, View mapView) {
        this.mapView = mapView;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public void setCenter(LatLng center) {
        this.center = center;
        mapView.postInvalidate();
    }

    public void setRadius(double radius) {
        this.radius = radius;
        mapView.postInvalidate();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
