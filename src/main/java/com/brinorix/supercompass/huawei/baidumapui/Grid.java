/*
 * Holds one nearby place: fixed name, address and coordinates set at construction, plus route
 * fields that stay mutable so an asynchronous route search can fill them in after the row is
 * already listed.
 */
package com.brinorix.supercompass.huawei.baidumapui;

/**
 * 地图页附近地点列表的一行：地点的名称、地址和坐标，以及 RouteSearcher 填入的距离（米）、
 * 用时（秒）、出行方式和距离文字。
 */
public class Grid {
    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;
    /**
     * Metres; it stays 0 until setDistance is called.
     */
    private double distance;
    /**
     * Seconds; it stays 0 until a route result sets it.
     */
    private int duration;
    // 路线结果到来前按步行显示（RouteDetailDialog 对 travelMode 做 switch，不能为 null）
    private RouteSearcher.TravelMode travelMode = RouteSearcher.TravelMode.WALK;
    /**
     * Null until a route result arrives; while it is null, MainMapUIFragment's adapter shows its
     * pending text instead.
     */
    private String distanceText;

    public Grid(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public RouteSearcher.TravelMode getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(RouteSearcher.TravelMode travelMode) {
        this.travelMode = travelMode;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }
}
