// Stand-in for the AMap SDK class com.amap.api.services.weather.LocalWeatherForecastResult: the
// answer type of a forecast search. This app only asks for live weather, so the stand-in never
// makes one.
package com.amap.api.services.weather;

/**
 * The real class also returns its query, which this one does not.
 */
public class LocalWeatherForecastResult {
    private LocalWeatherForecast forecast;

    public LocalWeatherForecast getForecastResult() {
        return forecast;
    }
}
