/*
 * Time-window and channel checks built on one parser: each public method turns fixed or given
 * yyyy-MM-dd HH:mm:ss strings into Dates through getSpecificTime and tests whether the current
 * clock lies strictly between them. ifNotDisplayAD first reads a channel string from the app's
 * meta-data and goes on to the window test only for three channel names. Every check returns false
 * when a bound cannot be parsed.
 */
package com.brinorix.news.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ADUtil {
    /**
     * Bounds of the first window, shared by ifNotDisplayAD and ifNotDisplayADWithinTime.
     */
    private static final String starttime = "2019-09-29 8:00:00";
    private static final String stoptime = "2019-09-30 15:00:00";
    /**
     * Bounds of the second window, used only by ifWithinNationalDayTime.
     */
    private static final String nationaldaystarttime = "2019-10-01 00:00:00";
    private static final String nationaldaystoptime = "2019-11-10 24:00:00";

    /**
     * Returns null instead of throwing when spec does not match the pattern, and callers treat
     * null as outside the window. Parsing uses the device's default time zone, and a new formatter
     * is built on each call.
     */
    private static Date getSpecificTime(Context context, String spec) {
        Date d = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = df.parse(spec);
        } catch (ParseException ignored) {
        }
        return d;
    }

    /**
     * Returns false if the package lookup fails, the channel entry is missing or it matches none
     * of the three names ignoring case; otherwise returns true only when the current time is
     * strictly inside the first window.
     */
    public static boolean ifNotDisplayAD(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            appInfo = null;
        }
        if (appInfo == null)
            return false;
        String channelName = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
        boolean isHuaWei;
        boolean isVivo;
        boolean is360;
        if (channelName != null) {
            isHuaWei = channelName.equalsIgnoreCase("huawei");
            isVivo = channelName.equalsIgnoreCase("Vivo");
            is360 = channelName.equalsIgnoreCase("qihoo360");
            if (!isHuaWei && !is360 && !isVivo)
                return false;
        } else {
            return false;
        }
        Date d = getSpecificTime(context, starttime);
        Date now = getSpecificTime(context, stoptime);
        boolean displayAD = false;
        if (d != null && now != null) {
            Date current = new Date();
            // Both ends are exclusive: a current time equal to either bound in milliseconds gives
            // false.
            if (current.getTime() > d.getTime() && current.getTime() < now.getTime()) {
                displayAD = true;
            }
        }
        if ((isHuaWei || is360 || isVivo) && displayAD) {
            return true;
        } else
            return false;
    }

    public static boolean ifNotDisplayADWithinTime(Context context) {
        Date d = getSpecificTime(context, starttime);
        Date now = getSpecificTime(context, stoptime);
        boolean displayAD = false;
        if (d != null && now != null) {
            Date current = new Date();
            if (current.getTime() > d.getTime() && current.getTime() < now.getTime()) {
                displayAD = true;
            }
        }
        return displayAD;
    }

    public static boolean ifWithinNationalDayTime(Context context) {
        Date d = getSpecificTime(context, nationaldaystarttime);
        Date now = getSpecificTime(context, nationaldaystoptime);
        boolean displayAD = false;
        if (d != null && now != null) {
            Date current = new Date();
            if (current.getTime() > d.getTime() && current.getTime() < now.getTime()) {
                displayAD = true;
            }
        }
        return displayAD;
    }

    /**
     * General form of the window checks above: begin and end must use the same pattern, and if end
     * is not after begin, no current time passes the test.
     */
    public static boolean ifWithinTime(Context context, String begin, String end) {
        Date d = getSpecificTime(context, begin);
        Date now = getSpecificTime(context, end);
        boolean displayAD = false;
        if (d != null && now != null) {
            Date current = new Date();
            if (current.getTime() > d.getTime() && current.getTime() < now.getTime()) {
                displayAD = true;
            }
        }
        return displayAD;
    }
}
