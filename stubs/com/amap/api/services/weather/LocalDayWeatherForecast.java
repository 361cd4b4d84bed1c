// Stand-in for the AMap SDK class com.amap.api.services.weather.LocalDayWeatherForecast: one day
// of a forecast. Never made by the stand-in (live weather only).
package com.amap.api.services.weather;

/**
 * No day or night weather text, wind direction or wind power here, while the real class gives
 * them.
 */
public class LocalDayWeatherForecast {
    private String date;
    private String week;
    private String dayTemp;
    private String nightTemp;

    public String getDate() {
        return date;
    }

    /** 星期，"1" 到 "7" */
    public String getWeek() {
        return week;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}
