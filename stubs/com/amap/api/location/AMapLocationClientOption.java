// Stand-in for the AMap SDK class com.amap.api.location.AMapLocationClientOption: how the
// location client locates (one fix or a stream at an interval, with or without the address).
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation = false;
    private boolean needAddress = true;
    private boolean sensorEnable = false;

    /** Hight_Accuracy: GPS and network fixes both. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * The mode is stored but never read. The SDK also has Battery_Saving and Device_Sensors, which
     * choose the source.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /** 连续定位的间隔（毫秒） */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** The device sensors' help for speed and bearing: the fixes carry what the provider gives. */
    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    long getInterval() {
        return interval;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
