/*
 * Fills a Grid with distance, duration, travel mode and a formatted distance text from
 * asynchronous AMap searches, then refreshes the adapter passed as target. walkRoute starts a
 * walking-route search whose WalkRouteCallback sums the returned paths into the grid. When the
 * search succeeds but returns no paths, it falls back to estimateRoute. estimateRoute issues a
 * distance query through requestDistance, and DistanceCallback reports it as DRIVE. If that result
 * has no entries, estimateRoute uses the straight-line distance between the two points. On the
 * walking branch, the caller's ResultCallback is reached only through this fallback.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.viewpager.widget.PagerAdapter;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RouteSearcher {
    /**
     * DistanceCallback always reports DRIVE, and WalkRouteCallback stores WALK on the grid.
     */
    public enum TravelMode {DRIVE, BIKE, WALK}

    /**
     * Receives the mode the result is labelled with, together with the raw AMap distance result.
     */
    public interface ResultCallback {
        void onResult(TravelMode travelMode, DistanceResult result);
    }

    private static RouteSearcher instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static RouteSearcher getInstance() {
        if (instance == null) {
            instance = new RouteSearcher();
        }
        return instance;
    }

    /**
     * A new DistanceSearch and listener are made per request, so each listener serves exactly one
     * query. The type value 1 is passed unchanged to the query's setType.
     */
    public void requestDistanceSearch(Context context,LatLonPoint startPoint, LatLonPoint endPoint, ResultCallback callback, ResultCallback singleCallback){
        DistanceSearch distanceSearch= new DistanceSearch(context);
        distanceSearch.setDistanceSearchListener(new DistanceCallback(callback,singleCallback));
        // The listener is registered before the query starts, because queryDistance only fires the
        // asynchronous call.
        queryDistance(distanceSearch,1,new LatLng(startPoint.getLatitude(),startPoint.getLongitude()),
                new LatLng(endPoint.getLatitude(),endPoint.getLongitude()));
    }

    public void requestDistance(Context context,LatLonPoint startPoint, LatLonPoint endPoint, ResultCallback callback, ResultCallback singleCallback) {
        requestDistanceSearch(context,startPoint,endPoint,callback,singleCallback);
    }
    public void walkRoute(Context context, final Grid grid, final LatLonPoint startPoint, final LatLonPoint endPoint,
                          final Object target, final ResultCallback callback){
        RouteSearch search = new RouteSearch(context);
        search.setRouteSearchListener(new WalkRouteCallback(context,grid,startPoint,endPoint,target,callback));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,endPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        search.calculateWalkRouteAsyn(query);
    }

    /**
     * Converts AMap LatLng points to LatLonPoint, keeping latitude first, then delegates to
     * walkRoute.
     */
    public void walkRouteByLatLng(Context context, final Grid grid, final LatLng startPoint, final LatLng endPoint,
                              final Object target, final ResultCallback callback){
        LatLonPoint startPoint2 = new LatLonPoint(startPoint.latitude,startPoint.longitude);
        LatLonPoint endPoint2 = new LatLonPoint(endPoint.latitude,endPoint.longitude);
        walkRoute(context,grid,startPoint2,endPoint2,target,callback);
    }

    /**
     * The inner callback is passed as the primary callback and the caller's as singleCallback. The
     * grid is therefore updated before the caller hears of the result.
     */
    public void estimateRoute(Context context, final Grid grid, final LatLonPoint startPoint, final LatLonPoint endPoint,
                              final Object target, final ResultCallback callback) {
        // request distance
        requestDistance(context,startPoint, endPoint, new ResultCallback() {
            @Override
            public void onResult(TravelMode travelMode, DistanceResult distanceResult) {
                // parse result
                double drivingDistance = 0;
                String distanceText = "";
                // Only one origin is queried, so the first entry is the answer. Duration is set
                // only in this branch, so on the fallback path the grid keeps whatever duration it
                // had.
                if (distanceResult != null && distanceResult.getDistanceResults().size() > 0) {
                    drivingDistance = distanceResult.getDistanceResults().get(0).getDistance();
                    grid.setDuration((int) distanceResult.getDistanceResults().get(0).getDuration());
                } else {
                    LatLng latLng1 = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                    LatLng latLng2 = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
                    // Reached when the result list is empty: it uses the straight-line distance
                    // between the points in metres.
                    drivingDistance = AMapUtils.calculateLineDistance(latLng1, latLng2);
                }
                grid.setDistance(drivingDistance);
                grid.setTravelMode(travelMode);
                // At 1000 m or more, the distance is shown in kilometres with one decimal: 1234 m
                // gives round(12.34) = 12, then 12/10 = 1.2公里.
                if (drivingDistance >= 1000) {
                    distanceText = (Math.round(drivingDistance / 100) / 10.0f) + "公里";
                } else {
                    // Below 1000 m, it rounds to whole metres, so 456.6 gives 457米.
                    distanceText = Math.round(drivingDistance) + "米";
                }
                grid.setDistanceText(distanceText);
                // refresh page
                if (target != null) {
                    // Only PagerAdapter and BaseAdapter targets are refreshed. Any other object is
                    // ignored, and so is null.
                    if (target instanceof PagerAdapter) {
                        ((PagerAdapter) target).notifyDataSetChanged();
                    }
                    if (target instanceof BaseAdapter) {
                        ((BaseAdapter) target).notifyDataSetChanged();
                    }
                }
            }
        }, callback);
    }

    /**
     * Builds a query with a single origin and the destination and starts it asynchronously. The
     * result goes to whatever listener is already set on distanceSearch, so the listener must be
     * registered first.
     */
    public void queryDistance(DistanceSearch distanceSearch, int type, LatLng origin, LatLng dest){

        DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
        List<LatLonPoint> originList = new ArrayList<LatLonPoint>();
        originList.add(new LatLonPoint(origin.latitude, origin.longitude));
        distanceQuery.setOrigins(originList);
        LatLonPoint destLatLonPoint = new LatLonPoint(dest.latitude, dest.longitude);
        distanceQuery.setDestination(destLatLonPoint);
        distanceQuery.setType(type);
        distanceSearch.calculateRouteDistanceAsyn(distanceQuery);
    }

    /**
     * Adapts AMap's distance listener to up to two ResultCallbacks, always labelling the result
     * DRIVE.
     */
    class DistanceCallback implements DistanceSearch.OnDistanceSearchListener {

        private ResultCallback callback, singleCallback;

        public DistanceCallback(ResultCallback callback, ResultCallback singleCallback) {
            this.callback = callback;
            this.singleCallback = singleCallback;
        }

        @Override
        public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
            // Only code 1000 counts as success. With any other code neither callback fires, so
            // estimateRoute leaves the grid untouched.
            if (errorCode == 1000) {
                try {
                    Log.i("amap", "onDistanceSearched " + distanceResult);
                    // A result with no list returns without calling either callback.
                    if(distanceResult.getDistanceResults()==null) return;
                    // callback is required here and singleCallback is optional. Any exception from
                    // either is printed and swallowed, so a throw in the first callback skips the
                    // second.
                    callback.onResult(TravelMode.DRIVE, distanceResult);
                    if (singleCallback != null) {
                        singleCallback.onResult(TravelMode.DRIVE, distanceResult);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Keeps every argument of the walking request so that it can re-issue the request as an
     * estimate when no path comes back.
     */
    class WalkRouteCallback implements RouteSearch.OnRouteSearchListener{
        private Context context;
        private Grid grid;
        private LatLonPoint startPoint,endPoint;
        private Object target;
        private ResultCallback callback;

        public WalkRouteCallback(Context context, Grid grid, LatLonPoint startPoint,
                                 LatLonPoint endPoint, Object target,
                                 ResultCallback callback) {
            this.context = context;
            this.grid = grid;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.target = target;
            this.callback = callback;
        }

        /**
         * Left empty, because this listener only ever receives walking searches from walkRoute.
         */
        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        }

        /**
         * Left empty for the same reason as the bus handler.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
            // Any code other than 1000 updates nothing and does not trigger the fallback.
            if (errorCode == 1000) {
                if(result != null && result.getPaths()!= null){
                    if (result.getPaths().size() > 0) {
                        WalkPath path;
                        // The compound += truncates each float sum to int, so fractional metres
                        // and seconds are dropped at every step.
                        int distance = 0;
                        int duration = 0;
                        // Adds the distance and duration of every returned path together. For
                        // example, paths of 800 m and 900 m give 1700 m.
                        for (Iterator<WalkPath> it = result.getPaths().iterator(); it.hasNext();){
                            path = it.next();
                            distance += path.getDistance();
                            duration += path.getDuration();
                        }
                        grid.setDistance(distance);
                        grid.setDuration(duration);
                        grid.setTravelMode(TravelMode.WALK);
                        String distanceText = "";
                        if (distance >= 1000) {
                            // Rounds to the nearest 100 m, as estimateRoute does; 1299 m gives 1.3公里.
                            distanceText = (Math.round(distance / 100f) / 10f) + "公里";
                        } else {
                            distanceText = Math.round(distance) + "米";
                        }
                        grid.setDistanceText(distanceText);
                        // refresh page
                        if (target != null) {
                            if (target instanceof PagerAdapter) {
                                ((PagerAdapter) target).notifyDataSetChanged();
                            }
                            if (target instanceof BaseAdapter) {
                                ((BaseAdapter) target).notifyDataSetChanged();
                            }
                        }
                    }else{
                        // A successful search with zero paths falls back to the distance estimate,
                        // carrying the caller's callback along.
                        estimateRoute(context, grid, startPoint, endPoint, target, callback);
                    }
                }else {
                    // A null result or null path list takes the same fallback.
                    estimateRoute(context, grid, startPoint, endPoint, target, callback);
                }
            }
        }

        /**
         * Left empty, because riding searches are never started with this listener.
         */
        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {

        }
    }
}
