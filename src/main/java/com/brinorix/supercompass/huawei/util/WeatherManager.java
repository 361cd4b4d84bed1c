/*
 * Fetches live weather through the AMap WeatherSearch API and keeps the latest results as display
 * strings in a shared singleton. requestWeather picks the city and starts an asynchronous live
 * query with this object as listener. Both listener methods store whatever arrived and then run
 * every registered callback. UI code therefore registers with addCallback, calls requestWeather,
 * and reads the getters when called back.
 */
package com.brinorix.supercompass.huawei.util;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.angke.brinorix.baseutil.CityManager;
import com.brinorix.news.NewsApplication;
import com.brinorix.news.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherManager implements WeatherSearch.OnWeatherSearchListener {
    private static WeatherManager instance;
    /**
     * Empty until requestWeather runs; afterwards getCity returns the name last queried.
     */
    private String city = "";
    private LocalWeatherLive liveWeather;
    private LocalWeatherForecast forecast;
    private String weather;
    private String temperature;
    private String wind;
    private String humidity;
    private WeatherSearchQuery query;
    private WeatherSearch weatherSearch;
    private List<LocalDayWeatherForecast> forecastDays;
    /**
     * Run after every search result, success or not; addCallback ignores a Runnable already in the
     * list, so each runs once per result.
     */
    private List<Runnable> callbacks = new ArrayList<>();
    private LocationInfo locationInfo;

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public String getCity() {
        return city;
    }

    public String getHumidity() {
        return humidity;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }

    public void requestWeather(){
        // The selected city wins when non-empty; otherwise the current city is used.
        if(!CityManager.getInstance().getSelectedCity().isEmpty()) city = CityManager.getInstance().getSelectedCity();
        else city = CityManager.getInstance().getCurrentCity();
        query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        // A new WeatherSearch is made per request, so earlier searches still in flight keep this
        // listener and may call back later.
        weatherSearch = new WeatherSearch(NewsApplication.currentInstance);
        weatherSearch.setOnWeatherSearchListener(this);
        weatherSearch.setQuery(query);
        weatherSearch.searchWeatherAsyn();
    }
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int errorCode) {
        // Only errorCode 1000 with a non-empty forecast list updates the stored forecast;
        // callbacks still run on any other outcome.
        if (errorCode == 1000) {
            if (localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null
                    && localWeatherForecastResult.getForecastResult().getWeatherForecast() != null
                    && localWeatherForecastResult.getForecastResult().getWeatherForecast().size() > 0) {


                forecast = localWeatherForecastResult.getForecastResult();
                forecastDays = forecast.getWeatherForecast();

                formatForecast();


            }

        }
        for (Runnable callback : callbacks){
            callback.run();
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int errorCode) {
        // Only errorCode 1000 with a live result rebuilds the strings; otherwise the previous
        // values stay, yet callbacks still run. Temperature gains a degree sign, and wind joins
        // direction and power with 风 and 级.
        if (errorCode == 1000) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                liveWeather = localWeatherLiveResult.getLiveResult();
                weather = liveWeather.getWeather();
                temperature = liveWeather.getTemperature() + "°";
                wind = liveWeather.getWindDirection() + "风" + liveWeather.getWindPower() + "级";
                humidity = "湿度 " + liveWeather.getHumidity() + "%";
            }
        }
        for (Runnable callback : callbacks){
            callback.run();
        }
    }

    public void addCallback(Runnable callback) {
        if(!callbacks.contains(callback)) callbacks.add(callback);
    }
    public void removeCallback(Runnable callback) {
        if(callbacks.contains(callback)) callbacks.remove(callback);
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    /**
     * Builds one text line per forecast day from its date, a weekday label and padded
     * temperatures. Weekday numbers 1–7 map to 周一 through 周日. Any other number leaves the label
     * null, which concatenates as the text "null".
     */
    private void formatForecast() {
        String reportTime = forecast.getReportTime() + "发布";
        String result = "";
        for (int i = 0; i < forecastDays.size(); i++) {
            LocalDayWeatherForecast dayForecast = forecastDays.get(i);
            String week = null;
            switch (Integer.valueOf(dayForecast.getWeek())) {
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
                case 7:
                    week = "周日";
                    break;
            }

            String day = dayForecast.getDate() + "  " + week;
            // Day temperature is left-justified and night right-justified in three-character
            // fields: day 5, night 3 gives "5° / 3°", while 25 and 18 give "25°/18°".
            String tempFC = String.format("%-3s/%3s", dayForecast.getDayTemp() + "°", dayForecast.getNightTemp() + "°");

            result = result + day + "                       " + tempFC + "\n\n";
        }
    }
}
