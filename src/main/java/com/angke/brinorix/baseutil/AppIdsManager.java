/*
 * A lazily created singleton that holds the latest AppIds. Each setAppIds call replaces the
 * previous value.
 */
package com.angke.brinorix.baseutil;

/**
 * 保存最近一次取到的设备匿名标识。
 */
public class AppIdsManager {
    private static AppIdsManager instance;
    /**
     * This is null until setAppIds is first called.
     */
    private AppIds appIds;

    public static synchronized AppIdsManager getInstance() {
        if (instance == null) {
            instance = new AppIdsManager();
        }
        return instance;
    }

    public void setAppIds(AppIds appIds) {
        this.appIds = appIds;
    }

    /**
     * 设备是否支持匿名标识，以及 OAID、VAID、AAID。不支持时三个标识为空字符串。
     */
    public static class AppIds {
        /**
         * The fields are final, so an AppIds never changes once built; a new reading needs a new
         * AppIds object.
         */
        public final boolean isSupport;
        public final String oaid;
        public final String vaid;
        public final String aaid;

        public AppIds(boolean isSupport, String oaid, String vaid, String aaid) {
            this.isSupport = isSupport;
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
        }
    }
}
