// Stand-in for the AMap SDK class com.amap.api.services.weather.LocalWeatherLiveResult: the
// answer of a live-weather search.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive live;

    LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
