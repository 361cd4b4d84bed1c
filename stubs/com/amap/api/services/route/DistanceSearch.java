// Stand-in for the AMap SDK class com.amap.api.services.route.DistanceSearch: measures the
// distance from each origin to the destination and answers asynchronously on the main looper
// with code 1000 (1806 without a network). Type 0 is the straight line (no duration), type 1 the
// driving distance and type 3 the walking distance, both computed by RouteModel from the
// coordinates; an origin that no route reaches (outside the covered area, or a walk over 100 km)
// gets no item.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInServer;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int errorCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<LatLonPoint>();
        private LatLonPoint destination;
        private int type = 1;

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        public int getType() {
            return type;
        }
    }

    private final Context context;
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
        this.context = context;
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        final OnDistanceSearchListener l = listener;
        List<DistanceItem> items = new ArrayList<DistanceItem>();
        for (LatLonPoint origin : query.getOrigins()) {
            if (query.getType() == 1 || query.getType() == 3) {
                boolean walking = query.getType() == 3;
                // Distance and duration come from one detour factor and one fixed speed per mode,
                // not from the real road network.
                double distance = RouteModel.roadDistance(origin, query.getDestination(), walking);
                if (distance >= 0) {
                    double speed = walking ? RouteModel.WALK_SPEED : RouteModel.DRIVE_SPEED;
                    items.add(new DistanceItem((float) distance, Math.round(distance / speed)));
                }
            } else if (origin != null && query.getDestination() != null) {
                items.add(new DistanceItem(Math.round(RouteModel.lineDistance(origin, query.getDestination())), 0));
            }
        }
        final int code = RouteModel.resultCode(context);
        final DistanceResult result = code == StandInServer.CODE_SUCCESS ? new DistanceResult(items) : null;
        StandInServer.answer(() -> {
            if (l != null) {
                l.onDistanceSearched(result, code);
            }
        });
    }
}
