/*
 * Converts between epoch seconds and formatted clock strings using SimpleDateFormat in the
 * device's default time zone.
 */
package com.brinorix.supercompass.huawei.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static int defaultHours = 5;
    public static int defaultMinutes = 5;
    public static int defaultSeconds = 5;

    public static String formatTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Seconds are multiplied by 1000 for Date; e.g. 3600 formats as 01:00 when the default
        // zone is UTC.
        String str = sdf.format(new Date(time*1000));
        return str;
    }

    public static long parseTime(String time, String format){
        long t = 0;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Any parse failure, including a bad pattern, leaves t at 0.
            t = sdf.parse(time).getTime()/1000;
        }catch (Exception e){
        }
        return t;
    }

    public static long currentTimeSeconds(){
        return System.currentTimeMillis()/1000;
    }
}
