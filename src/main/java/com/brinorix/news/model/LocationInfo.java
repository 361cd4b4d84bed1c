/*
 * Mutable, cloneable snapshot of a position: coordinates as doubles and as display strings, an
 * address, accuracy text, district, nearby text, speed and the AMapLocation it came from. Callers
 * fill it through setters and read it through getters. clone gives a field-by-field copy that
 * shares the same location object and strings with the original.
 */
package com.brinorix.news.model;

import com.amap.api.location.AMapLocation;

/**
 * Location snapshot; text fields start as "- - -" placeholders, district starts null and nearby
 * starts empty.
 */
public class LocationInfo implements Cloneable {
    private String address = "- - -";
    private String latitudeText = "- - -";
    private String longitudeText = "- - -";
    private double longitude = 0.0f;
    private double latitude = 0.0f;
    private AMapLocation location = null;
    /**
     * Stored in km/h; setSpeedMs is the only writer.
     */
    private float speedKmh = 0.0F;
    private String accuracy = "- - -";
    /**
     * district stays null until setDistrict is called, so readers of getDistrict must handle null.
     */
    private String district = null;
    private String nearby = "";

    public LocationInfo() {
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public String getNearby() {
        return nearby;
    }

    public float getSpeedKmh() {
        return speedKmh;
    }

    public void setSpeedMs(float speedMs) {
        // Converts metres per second to kilometres per hour: 10 m/s becomes 36 km/h.
        this.speedKmh = speedMs * 3.6F;
    }

    public void setLongitudeText(String longitudeText) {
        this.longitudeText = longitudeText;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitudeText() {
        return latitudeText;
    }

    public String getLongitudeText() {
        return longitudeText;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public double getLongitude() {
        return longitude;
    }

    public void resetAddress(String address) {

    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLongitude(double longitude) {
        // Stored as given with no range check; longitudeText is a separate field and does not
        // follow this value.
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeText(String latitudeText) {
        this.latitudeText = latitudeText;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Keeps a reference to the given location, not a copy, so later changes to that object show
     * through getLocation.
     */
    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }

}
