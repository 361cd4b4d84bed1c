/*
 * A singleton that hands out one Config built with a null uuid. getConfig returns that same object
 * on every call.
 */
package com.angke.brinorix.baseutil;

/**
 * 应用的远程配置。本应用没有配置服务，配置里的 uuid 为空，UniversalID 因此使用本机保存的标识。
 */
public class AppConfigManager {
    private static AppConfigManager instance;
    /**
     * This is final and built once, so getUuid stays null for the life of the process.
     */
    private final Config config = new Config(null);

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final String uuid;

        public Config(String uuid) {
            this.uuid = uuid;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
