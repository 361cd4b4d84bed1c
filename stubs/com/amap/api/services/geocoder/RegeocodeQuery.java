// Stand-in for the AMap SDK class com.amap.api.services.geocoder.RegeocodeQuery: the point,
// radius (metres) and coordinate type of a reverse geocode.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * The coordinate type is stored but never read, so a point is never converted by its type.
 */
public class RegeocodeQuery {
    private LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public float getRadius() {
        return radius;
    }
}
