/*
 * A lazily created singleton that stores the current city set by setCurrentCity, and a selected
 * city that starts empty and has no setter.
 */
package com.angke.brinorix.baseutil;

/**
 * 当前所在城市（由定位服务每次定位后写入）和用户选定的城市。应用里没有选城市的界面，选定城市始终为空，
 * 查询天气时就用当前城市。两者都不为 null。
 */
public class CityManager {
    private static CityManager instance;
    private String selectedCity = "";
    /**
     * This is volatile, so a city written on one thread is seen at once by readers on another.
     */
    private volatile String currentCity = "";

    public static synchronized CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String city) {
        this.currentCity = city == null ? "" : city;
    }
}
