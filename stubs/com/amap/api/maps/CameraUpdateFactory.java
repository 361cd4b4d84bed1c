// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdateFactory: builds the camera moves
// that AMap applies.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    /** 移动到新的中心点，缩放级别不变 */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    /** 移动到新的中心点和缩放级别 */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
