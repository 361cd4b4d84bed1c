// Part of the stand-in for the AMap search SDK's route services (com.amap.api.services.route):
// the one road model that RouteSearch and DistanceSearch answer from. A route's length is the
// great-circle distance times a road detour factor, its duration that length at a mode's usual
// speed. Routes are only planned inside the area the AMap road data covers (mainland China's
// bounding box), and walking routes only up to 100 km, as the real service does. Answers come
// like the other search stand-ins' (StandInServer): later on the main looper, with the connection
// error 1806 when the device has no connected network.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInServer;

final class RouteModel {
    /**
     * Every route is the straight line stretched by this one factor, while the real service
     * follows actual roads.
     */
    static final double DETOUR = 1.3;//道路距离与直线距离之比
    static final double WALK_SPEED = 1.25;//步行速度，米/秒（4.5公里/小时）
    static final double DRIVE_SPEED = 10.0;//城市驾车平均速度，米/秒（36公里/小时）
    static final double WALK_MAX = 100000;//步行规划最长100公里

    private RouteModel() {
    }

    static double lineDistance(LatLonPoint from, LatLonPoint to) {
        return StandInServer.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    /** 服务返回码：联网时成功 (1000)，否则连接失败 (1806) */
    static int resultCode(Context context) {
        return StandInServer.networkConnected(context) ? StandInServer.CODE_SUCCESS : StandInServer.CODE_CONNECTION;
    }

    static boolean covered(LatLonPoint p) {
        return p.getLatitude() >= 3.86 && p.getLatitude() <= 53.55
                && p.getLongitude() >= 73.66 && p.getLongitude() <= 135.05;
    }

    /** 可规划路线时返回道路距离（米），否则返回 -1 */
    static double roadDistance(LatLonPoint from, LatLonPoint to, boolean walking) {
        if (from == null || to == null || !covered(from) || !covered(to)) {
            return -1;
        }
        double distance = Math.round(lineDistance(from, to) * DETOUR);
        return walking && distance > WALK_MAX ? -1 : distance;
    }
}
