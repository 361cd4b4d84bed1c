// Stand-in for the AMap SDK class com.amap.api.services.poisearch.PoiSearch: the keyword POI
// search. searchPOIAsyn answers on the main looper from the stand-in server's data file: the POIs
// whose name or type holds a keyword (and whose type holds a category; several are joined by
// "|"), within the bound's radius
// of its centre (nearest first when distance sorting is on) or, without a bound, in the query's
// city; one page of pageSize items.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInServer;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Context context;
    private volatile OnPoiSearchListener listener;
    private Query query;
    private SearchBound bound;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Never called here, since this stub has no id search like the real class's
         * searchPOIIdAsyn.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private boolean distanceSort = true;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query == null ? "" : query;
            this.category = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 页码从 1 开始，0 也作第一页 */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /**
     * Only a circle here, while the real SearchBound also takes rectangles and polygons.
     */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final PoiResult result;
        final int code;
        if (!StandInServer.networkConnected(context)) {
            result = null;
            code = StandInServer.CODE_CONNECTION;
        } else if (q == null || (q.query.isEmpty() && q.category.isEmpty())
                || (b != null && b.center == null) || q.pageSize <= 0) {
            result = null;
            code = StandInServer.CODE_INVALID_PARAMETER;
        } else {
            List<StandInServer.PoiHit> hits = b != null
                    ? StandInServer.poisAround(b.center.getLatitude(), b.center.getLongitude(), b.radius, q.distanceSort)
                    : StandInServer.poisInCity(q.city);
            List<PoiItem> matches = new ArrayList<>();
            for (StandInServer.PoiHit hit : hits) {
                if ((q.query.isEmpty() || anyIn(q.query, hit.poi.name) || anyIn(q.query, hit.poi.type))
                        && (q.category.isEmpty() || anyIn(q.category, hit.poi.type)))
                    matches.add(hit.toPoiItem());
            }
            int from = (Math.max(q.pageNum, 1) - 1) * q.pageSize;
            ArrayList<PoiItem> page = new ArrayList<>();
            for (int i = from; i < matches.size() && i < from + q.pageSize; i++) page.add(matches.get(i));
            result = new PoiResult(page);
            code = StandInServer.CODE_SUCCESS;
        }
        StandInServer.answer(() -> {
            OnPoiSearchListener l = listener;
            if (l != null) l.onPoiSearched(result, code);
        });
    }

    /** Whether the text holds one of the "|"-separated words. */
    private static boolean anyIn(String words, String text) {
        for (String word : words.split("\\|")) {
            if (!word.isEmpty() && text.contains(word)) return true;
        }
        return false;
    }
}
