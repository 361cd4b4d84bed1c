// Stand-in for the AMap SDK class com.amap.api.services.weather.LocalWeatherForecast: a city's
// forecast (report time and the days). Never made by the stand-in (live weather only).
package com.amap.api.services.weather;

import java.util.List;

/**
 * No province, city or adcode here, while the real class gives them.
 */
public class LocalWeatherForecast {
    private String reportTime;
    private List<LocalDayWeatherForecast> days;

    public String getReportTime() {
        return reportTime;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return days;
    }
}
