// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeSearch: the reverse
// geocode. getFromLocationAsyn answers on the main looper from the stand-in server's data file:
// the address of the place nearest to the query point and the POIs within the query radius,
// nearest first (an empty address for a point that no place covers).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInServer;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** 高德坐标系 */
    public static final String AMAP = "autonavi";

    private final Context context;
    private volatile OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query radius is used as given, while the real service limits it to 3000 m.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result;
        final int code;
        if (!StandInServer.networkConnected(context)) {
            result = null;
            code = StandInServer.CODE_CONNECTION;
        } else if (query == null || query.getPoint() == null) {
            result = null;
            code = StandInServer.CODE_INVALID_PARAMETER;
        } else {
            LatLonPoint point = query.getPoint();
            StandInServer.Place place = StandInServer.nearest(point.getLatitude(), point.getLongitude());
            List<PoiItem> pois = new ArrayList<>();
            for (StandInServer.PoiHit hit : StandInServer.poisAround(point.getLatitude(), point.getLongitude(), query.getRadius(), true))
                pois.add(hit.toPoiItem());
            result = new RegeocodeResult(new RegeocodeAddress(place == null ? "" : place.formatAddress(), pois));
            code = StandInServer.CODE_SUCCESS;
        }
        StandInServer.answer(() -> {
            OnGeocodeSearchListener l = listener;
            if (l != null) l.onRegeocodeSearched(result, code);
        });
    }
}
