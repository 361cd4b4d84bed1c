// Stand-in for the AMap SDK class com.amap.api.maps.AMapUtils: the straight-line distance between
// two points, the great-circle distance that StandInServer computes for the search stand-ins.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.StandInServer;

public class AMapUtils {
    /**
     * @return 两点间的直线距离，单位米
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        return (float) StandInServer.distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }
}
