/*
 * A lazily created singleton holding preference key names shared across the app, the no-network
 * address placeholder, and three boolean switches that start false.
 */
package com.angke.brinorix.baseutil;

/**
 * 全局配置：偏好键名和几个开关。键名在各处共用，改动会让已保存的设置读不到。
 */
public class AppConfig {
    private static AppConfig instance;

    /**
     * 主题序号的偏好键，两个名字指向同一个键。
     */
    public final String THEMEINDEX = "THEMEINDEX";
    /**
     * This is the same String object as THEMEINDEX, so code using either name reads and writes the
     * same preference.
     */
    public final String kThemeIndex = THEMEINDEX;
    /**
     * 是否持续定位的偏好键。
     */
    public final String kShouldUseConsistGPS = "SHOULDUSECONSISTGPS";
    /**
     * 没有网络、拿不到地址时显示的占位文字，和 CompassRotationService 写入的文字相同。
     */
    public final String kOpenNetFindAddress = "开启网络以获取";
    /**
     * 指南针动画样式的偏好键，保存的是 AnimationStyle 的序号。
     */
    public final String animationStyleKey = "animationstyle";

    public boolean debug = false;
    public boolean disableGuide = false;
    public boolean disableTips = false;

    /**
     * 顺序与 R.array.animations 的条目一一对应。
     */
    public enum AnimationStyle {
        /**
         * The ordinal is what gets stored, so reordering or inserting constants changes what
         * already saved values mean.
         */
        NONE, ROTATE, SCALE, FADE
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
