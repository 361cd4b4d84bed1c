/*
 * Converts latitude/longitude pairs among WGS-84, GCJ-02 and BD-09, returning new Point2 objects.
 * wgs84ToGcj02 adds offsets from transformLat and transformLon. Each of those is a sum of four
 * private polynomial and sine terms taken relative to longitude 105, latitude 35. Points outside
 * the outOfChina box pass through unchanged. gcj02ToWgs84 subtracts that offset, the BD-09 pair
 * adds or removes a small polar perturbation, and bd09ToWgs84 chains bd09ToGcj02 then
 * gcj02ToWgs84.
 */
package com.brinorix.supercompass.huawei.util;

public class CoordinateTransform {

    private static CoordinateTransform instance;
    /** The BD-09 perturbation's angle factor, pi * 3000 / 180. */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /**
     * Bounds of the box tested by outOfChina; the comparisons are strict, so a point lying exactly
     * on an edge counts as inside.
     */
    private double maxLongitude = 137.8347;
    private double minLongitude = 72.004;
    private double maxLatitude = 55.8271;
    private double minLatitude = 0.8293;
    private double earthRadius = 6378245.0;
    private double eccentricitySquared = 0.006693421622965943;

    public static CoordinateTransform getInstance(){
        if(instance == null) instance = new CoordinateTransform();
        return instance;
    }
    /**
     * At x = 0, y = 0 this gives -100 and the other three latitude terms give 0, so
     * transformLat(0, 0) = -100.
     */
    private final double latBase(double x, double y) {
        return ((((x * 2.0) - 100.0) + (3.0 * y)) + (0.2 * y * y)) + (0.1 * x * y) + (0.2 * Math.sqrt(Math.abs(x)));
    }

    private final double latSinX(double x, double y) {
        return ((Math.sin((6.0 * x) * Math.PI) * 20.0) + (Math.sin((2.0 * x) * Math.PI) * 20.0)) * 2.0 / 3.0;
    }

    private final double latSinY(double x, double y) {
        return ((Math.sin(Math.PI * y) * 20.0) + (Math.sin((y / 3.0) * Math.PI) * 40.0)) * 2.0 / 3.0;
    }
    private final double latSinYLarge(double x, double y) {
        return ((Math.sin((y / 12.0) * Math.PI) * 160.0) + (Math.sin((y * Math.PI) / 30.0) * 320.0)) * 2.0 / 3.0;
    }
    /**
     * At the origin this gives 300 and all three longitude sine terms vanish, so transformLon(0,
     * 0) = 300.
     */
    private final double lonBase(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
    }
    private final double lonSinX(double x, double y) {
        return ((Math.sin((6.0 * x) * Math.PI) * 20.0) + (Math.sin((2.0 * x) * Math.PI) * 20.0)) * 2.0 / 3.0;
    }
    private final double lonSinY(double x, double y) {
        return ((Math.sin(x * Math.PI) * 20.0) + (Math.sin((x / 3.0) * Math.PI) * 40.0)) * 2.0 / 3.0;
    }
    private final double lonSinYLarge(double x, double y) {
        return ((Math.sin((x / 12.0) * Math.PI) * 150.0) + (Math.sin((x / 30.0) * Math.PI) * 300.0)) * 2.0 / 3.0;
    }

    /**
     * Trace for (0, 0): z = 0 and theta = 0.000003, so the result is longitude 0.0065, latitude
     * 0.006.
     */
    public Point2 gcj02ToBd09(double lat, double lng) {
        Point2 point = new Point2();
        double z = Math.sqrt(lng * lng + lat * lat) + (0.00002 * Math.sin(lat * X_PI));
        double theta = Math.atan2(lat, lng) + (0.000003 * Math.cos(lng * X_PI));
        point.longitude = z * Math.cos(theta) + 0.0065;
        point.latitude = z * Math.sin(theta) + 0.006;
        return point;
    }

    public Point2 gcj02ToWgs84(double lat, double lng) {
        // Approximate inverse: shift back by the offset the forward transform would add
        Point2 point2 = wgs84ToGcj02(lat, lng);
        // The offset is evaluated at the GCJ-02 point instead of the unknown WGS-84 one, so the
        // remaining error is how much the offset changes between those two nearby points.
        double dlat = point2.latitude - lat;
        double dlng = point2.longitude - lng;
        Point2 point = new Point2();
        point.latitude = lat - dlat;
        point.longitude = lng - dlng;
        return point;
    }

    public Point2 wgs84ToGcj02(double lat,double lng){
        Point2 point = new Point2();
        // Example: latitude 51.5, longitude -0.12 comes back unchanged because -0.12 is below
        // minLongitude.
        if (outOfChina(lat, lng)) {
            point.latitude = lat;
            point.longitude = lng;
        } else {
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLon = transformLon(lng - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * Math.PI;
            double magic = Math.sin(radLat);
            magic = 1 - eccentricitySquared * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            // Metres become degrees here. dLat is divided by the meridian radius of curvature
            // times pi/180, and dLon by the prime-vertical radius times cos(lat) times pi/180,
            // both built from magic = 1 - e² sin²(lat).
            dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * Math.PI);
            dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * Math.PI);
            point.latitude = lat + dLat;
            point.longitude = lng + dLon;
        }
        return point;
    }


    public boolean outOfChina(double lat, double lon) {
        return lon < minLongitude || lon > maxLongitude || lat < minLatitude ||
                lat > maxLatitude;
    }

    public double transformLat(double x, double y) {
        return latBase(x, y) + latSinX(x, y) + latSinY(x, y) + latSinYLarge(x, y);
    }

    public double transformLon(double x, double y) {
        return lonBase(x, y) + lonSinX(x, y) + lonSinY(x, y) + lonSinYLarge(x, y);
    }

    public Point2 bd09ToGcj02(double lat, double lng) {
        Point2 point = new Point2();
        double x = lng - 0.0065;
        double y = lat - 0.006;
        // Removes the 0.0065/0.006 shift first and evaluates the perturbations at the shifted
        // point, so a round trip with gcj02ToBd09 is close but not exact.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        point.longitude = z * Math.cos(theta);
        point.latitude = z * Math.sin(theta);
        return point;
    }
    public Point2 bd09ToWgs84(Point2 point){
        Point2 gcjPt = bd09ToGcj02(point.latitude,point.longitude);
        Point2 retPt = gcj02ToWgs84(gcjPt.latitude,gcjPt.longitude);
        return  retPt;
    }
    public Point2 gcj02ToBd09Point(Point2 point){
        return gcj02ToBd09(point.latitude,point.longitude);
    }
    public Point2 bd09ToGcj02Point(Point2 point){
        return bd09ToGcj02(point.latitude,point.longitude);
    }

    /**
     * Non-static inner class, so outside code must create it through an instance, e.g.
     * getInstance().new Point2(lat, lng).
     */
    public class Point2{
        public double latitude;
        public double longitude;
        public Point2() {
        }

        public Point2(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

}
