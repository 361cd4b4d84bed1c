// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdate: a camera move made by
// CameraUpdateFactory and applied by AMap.moveCamera/animateCamera (a new target, and a new zoom
// level unless it is NaN).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
