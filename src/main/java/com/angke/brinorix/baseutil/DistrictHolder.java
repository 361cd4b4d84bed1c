/*
 * A lazily created singleton holding a volatile district string that starts empty. setDistrict
 * stores whatever it is given, including null.
 */
package com.angke.brinorix.baseutil;

/**
 * 保存最近一次定位所在的区县名。
 */
public class DistrictHolder {
    private static DistrictHolder instance;
    private volatile String district = "";

    public static synchronized DistrictHolder getInstance() {
        if (instance == null) {
            instance = new DistrictHolder();
        }
        return instance;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
