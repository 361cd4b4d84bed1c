package com.brinorix.news.model;

import com.amap.api.location.AMapLocation;

/**
 * Location snapshot; text fields start as "- - -" placeholders, district starts null and remark
 * starts empty.
 */
public class LocationInfo implements Cloneable {
    private String subtitle = "- - -";
    private String title = "- - -";
    private String address = "- - -";
    private double longitude = 0.0f;
    private double latitude = 0.0f;
    private AMapLocation location = null;
    private float speedKmh = 0.0F;
    private String city = "- - -";
    private String district = null;
    private String remark = "";

    public LocationInfo() {
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Shallow copy: the clone shares the same AMapLocation and String references.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public float getSpeedKmh() {
        return speedKmh;
    }

    /**
     * Input is metres per second; stored as km/h, e.g. 10 m/s becomes 36 km/h.
     */
    public void setSpeedMs(float speedMs) {
        this.speedKmh = speedMs * 3.6F;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Ignores its argument; the address field stays unchanged, use setAddress instead.
     */
    public void resetAddress(String address) {

    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }

}
