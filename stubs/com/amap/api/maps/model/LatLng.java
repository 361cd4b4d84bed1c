// Stand-in for the AMap SDK class com.amap.api.maps.model.LatLng: an immutable latitude/longitude
// pair in degrees (latitude clamped to [-90, 90], longitude wrapped into [-180, 180)).
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = (longitude >= -180.0 && longitude < 180.0) ? longitude
                : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
}
