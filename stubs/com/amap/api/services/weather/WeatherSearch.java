// Stand-in for the AMap SDK class com.amap.api.services.weather.WeatherSearch: searchWeatherAsyn
// answers a live-weather query on the main looper with the live weather that the stand-in
// server's data file holds for the query's city (a null live result for a city it does not know,
// the invalid-parameter code for an empty city or another query type).
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.StandInServer;

public class WeatherSearch {
    private final Context context;
    private volatile OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    public WeatherSearch(Context context) {
        this.context = context;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    /**
     * Forecast queries never reach onWeatherForecastSearched in this stub, while the AMap SDK
     * answers them through that callback.
     */
    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        final LocalWeatherLiveResult result;
        final int code;
        if (!StandInServer.networkConnected(context)) {
            result = null;
            code = StandInServer.CODE_CONNECTION;
        } else if (q == null || q.getCity() == null || q.getCity().isEmpty()
                || q.getType() != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
            result = null;
            code = StandInServer.CODE_INVALID_PARAMETER;
        } else {
            StandInServer.Place place = StandInServer.byCity(q.getCity());
            result = new LocalWeatherLiveResult(place == null || place.weather == null ? null
                    : new LocalWeatherLive(place.weather));
            code = StandInServer.CODE_SUCCESS;
        }
        StandInServer.answer(() -> {
            OnWeatherSearchListener l = listener;
            if (l != null) l.onWeatherLiveSearched(result, code);
        });
    }
}
