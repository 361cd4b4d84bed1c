package com.brinorix.news.model;

/**
 * Place details; strings start as "- - -" and coordinates start at 0.0.
 */
public class PlaceInfo {
    private String address = "- - -";
    private String name = "- - -";
    private double lat = 0.0f;
    private double lng = 0.0f;
    private String phone = "- - -";
    private String website = "- - -";

    public PlaceInfo() {

    }

    public String getName() {
        return name;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Does nothing with the given value.
     */
    public void ignoreScale(float scale) {

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public String getWebsite() {
        return website;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

}
