// Stand-in for the AMap web services behind the SDK (not an SDK class): the geocode, POI, weather
// and location stand-ins answer from the data file amap-data.json beside this class, or from the
// file that the system property "amap.data" names. The file holds a few real places, each with
// its address parts, city code, adcode, POIs and live weather; answers are computed from the query
// (nearest place, distances to the POIs). Callbacks arrive on the main looper after a server round
// trip, as the real SDK delivers them, and a device without a connected network gets the
// connection error 1806.
package com.amap.api.services.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInServer {
    /** AMap 搜索成功的返回码 */
    public static final int CODE_SUCCESS = 1000;
    /** 一次网络往返的时间（毫秒） */
    static final long ROUND_TRIP_MILLIS = 200;
    /** http或socket连接失败 - ConnectionException */
    public static final int CODE_CONNECTION = 1806;
    /** 无效的参数 - IllegalArgumentException */
    public static final int CODE_INVALID_PARAMETER = 1901;
    /** A place answers for points up to this far from it (metres); farther points have no address. */
    public static final double COVERAGE_METRES = 50000;
    private static final double EARTH_RADIUS = 6371008.8;//地球平均半径，米
    private static final String TAG = "AMapStandIn";

    private static List<Place> places;
    private static String loadedPath;

    /** One place of the data file, at district level. */
    public static class Place {
        public String province = "";
        public String city = "";
        public String district = "";
        public String township = "";
        public String street = "";
        public String streetNumber = "";
        public String cityCode = "";
        public String adCode = "";
        public double lat;
        public double lng;
        public List<Poi> pois = new ArrayList<>();
        public Weather weather;

        /** 格式化地址，直辖市的省市同名时只写一次 */
        public String formatAddress() {
            return province + (city.equals(province) ? "" : city) + district + township + street + streetNumber;
        }
    }

    public static class Poi {
        public String id = "";
        public String name = "";
        public String type = "";
        public String address = "";
        public double lat;
        public double lng;
    }

    public static class Weather {
        public String weather = "";
        public String temperature = "";
        public String windDirection = "";
        public String windPower = "";
        public String humidity = "";
        public String reportTime = "";
    }

    /** A POI with the place it belongs to and its distance from a query point. */
    public static class PoiHit {
        public final Place place;
        public final Poi poi;
        public final double distance;

        PoiHit(Place place, Poi poi, double distance) {
            this.place = place;
            this.poi = poi;
            this.distance = distance;
        }

        public PoiItem toPoiItem() {
            return new PoiItem(poi.id, new LatLonPoint(poi.lat, poi.lng), poi.name,
                    poi.address.isEmpty() ? place.street : poi.address);
        }
    }

    private static class Data {
        List<Place> places;
    }

    private StandInServer() {
    }

    public static synchronized List<Place> places() {
        String path = System.getProperty("amap.data", "");
        if (places == null || !path.equals(loadedPath)) {
            loadedPath = path;
            try (InputStream in = !path.isEmpty() ? new FileInputStream(path)
                    : StandInServer.class.getResourceAsStream("amap-data.json")) {
                if (in == null) throw new IllegalStateException("amap-data.json is not on the classpath");
                Data data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
                places = data == null || data.places == null ? new ArrayList<>() : data.places;
            } catch (Exception e) {
                Log.w(TAG, "no data file: " + e);
                places = new ArrayList<>();
            }
        }
        return Collections.unmodifiableList(places);
    }

    /** The place nearest to the point, or null when none is within COVERAGE_METRES. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        // A point farther than this from every place in the file gets no address, where the real
        // service answers for any point it covers.
        double bestDistance = COVERAGE_METRES;
        for (Place place : places()) {
            double d = distance(lat, lng, place.lat, place.lng);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The first place that matchesCity. */
    public static Place byCity(String city) {
        if (city == null || city.isEmpty()) return null;
        for (Place place : places()) {
            if (matchesCity(place, city)) return place;
        }
        return null;
    }

    /** Whether the text is the place's city name (with or without 市), city code or adcode; "" matches all. */
    public static boolean matchesCity(Place place, String city) {
        return city == null || city.isEmpty() || city.equals(place.city) || (city + "市").equals(place.city)
                || city.equals(place.cityCode) || city.equals(place.adCode);
    }

    /** Every POI within radius metres of the point, nearest first when sorted, else in file order. */
    public static List<PoiHit> poisAround(double lat, double lng, double radius, boolean sorted) {
        List<PoiHit> hits = new ArrayList<>();
        for (Place place : places()) {
            for (Poi poi : place.pois) {
                double d = distance(lat, lng, poi.lat, poi.lng);
                if (d <= radius) hits.add(new PoiHit(place, poi, d));
            }
        }
        if (sorted) Collections.sort(hits, (a, b) -> Double.compare(a.distance, b.distance));
        return hits;
    }

    /** Every POI of the places that matchesCity, in file order. */
    public static List<PoiHit> poisInCity(String city) {
        List<PoiHit> hits = new ArrayList<>();
        for (Place place : places()) {
            if (matchesCity(place, city)) {
                for (Poi poi : place.pois) hits.add(new PoiHit(place, poi, -1));
            }
        }
        return hits;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLat = p2 - p1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Whether the device has a connected network to reach the server with. */
    public static boolean networkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the answer on the main looper after a server round trip. */
    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, ROUND_TRIP_MILLIS);
    }
}
