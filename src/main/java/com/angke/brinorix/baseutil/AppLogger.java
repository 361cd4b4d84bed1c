/*
 * A singleton that writes to Android's Log: log and info at info level, d and debug at debug
 * level; logTimestamp writes elapsed-time lines under the tag AppLogger.
 */
package com.angke.brinorix.baseutil;

import android.util.Log;

/**
 * 日志输出的统一入口。
 */
public class AppLogger {
    private static AppLogger instance;
    private long startTimestamp = 0;

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 记录启动耗时。start 为 true 时以这一刻为起点，之后每次输出距起点的毫秒数。
     */
    public void logTimestamp(String label, long timestamp, boolean start) {
        // The first call also sets the start, since startTimestamp begins at 0. For example, a
        // start call at 1000 followed by a call at 1250 logs "+250ms".
        if (start || startTimestamp == 0) {
            startTimestamp = timestamp;
        }
        Log.d("AppLogger", label + " " + timestamp + " +" + (timestamp - startTimestamp) + "ms");
    }
}
