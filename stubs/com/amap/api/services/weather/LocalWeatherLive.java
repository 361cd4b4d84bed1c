// Stand-in for the AMap SDK class com.amap.api.services.weather.LocalWeatherLive: the live
// weather of a city (texts as the server sends them: temperature in °C, wind power in 级,
// humidity in %).
package com.amap.api.services.weather;

import com.amap.api.services.core.StandInServer;

/**
 * No province, city or adcode getters here, while the real class has them.
 */
public class LocalWeatherLive {
    private final StandInServer.Weather weather;

    LocalWeatherLive(StandInServer.Weather weather) {
        this.weather = weather;
    }

    public String getReportTime() {
        return weather.reportTime;
    }

    public String getWeather() {
        return weather.weather;
    }

    public String getTemperature() {
        return weather.temperature;
    }

    public String getWindDirection() {
        return weather.windDirection;
    }

    public String getWindPower() {
        return weather.windPower;
    }

    public String getHumidity() {
        return weather.humidity;
    }
}
