// Stand-in for the AMap SDK class com.amap.api.services.weather.WeatherSearchQuery: the city
// (name, city code or adcode) and type of a weather search.
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    /** 实况天气 */
    public static final int WEATHER_TYPE_LIVE = 1;

    private final String city;
    private final int type;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }
}
