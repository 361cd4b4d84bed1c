// Stand-in for the AMap SDK class com.amap.api.services.route.RouteSearch: plans a walking route
// and answers asynchronously on the main looper with code 1000 (1806 without a network). The one
// path is RouteModel's road distance walked at RouteModel.WALK_SPEED; where no walking route
// exists (outside the covered area, or over 100 km) the result holds no path.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInServer;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        /**
         * Only onWalkRouteSearched is ever called here, while the real class also plans bus,
         * driving and cycling routes.
         */
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Context context;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        List<WalkPath> paths = new ArrayList<WalkPath>();
        double distance = RouteModel.roadDistance(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo(), true);
        if (distance >= 0) {
            paths.add(new WalkPath((float) distance, Math.round(distance / RouteModel.WALK_SPEED)));
        }
        final int code = RouteModel.resultCode(context);
        final WalkRouteResult result = code == StandInServer.CODE_SUCCESS ? new WalkRouteResult(paths) : null;
        StandInServer.answer(() -> {
            if (l != null) {
                l.onWalkRouteSearched(result, code);
            }
        });
    }
}
