/*
 * Mutable record of altitude and pressure, each kept both as a double and as display text, plus
 * two text-only readings: a location-derived altitude and an NMEA pressure. Values change only
 * through the setters, and no setter keeps a text in step with its number.
 */
package com.brinorix.news.model;

/**
 * Altitude and pressure readings; texts start as "- - -" and values start at 0.0.
 */
public class PlaceInfo {
    private String pressureText = "- - -";
    private String altitudeText = "- - -";
    /**
     * A float literal widened to 0.0; setAltitude replaces it without range checks.
     */
    private double altitude = 0.0f;
    private double pressure = 0.0f;
    private String locationAltitudeText = "- - -";
    private String nmeaPressureText = "- - -";

    public PlaceInfo() {

    }

    public String getAltitudeText() {
        return altitudeText;
    }

    /**
     * Stored as given; a caller that changes pressure must also call setPressureText for the text
     * to match.
     */
    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setPressureText(String pressureText) {
        this.pressureText = pressureText;
    }

    public double getPressure() {
        return pressure;
    }

    public String getPressureText() {
        return pressureText;
    }

    public String getLocationAltitudeText() {
        return locationAltitudeText;
    }

    public void ignoreScale(float scale) {

    }

    public void setAltitudeText(String altitudeText) {
        this.altitudeText = altitudeText;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getNmeaPressureText() {
        return nmeaPressureText;
    }

    public void setLocationAltitudeText(String locationAltitudeText) {
        this.locationAltitudeText = locationAltitudeText;
    }

    public void setNmeaPressureText(String nmeaPressureText) {
        this.nmeaPressureText = nmeaPressureText;
    }

}
