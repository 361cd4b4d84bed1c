/*
 * Holds one static wake lock for the app. acquireWakeLock releases any held lock, creates one
 * through createWakeLock if none is stored, and acquires it. releaseWakeLock releases the lock and
 * forgets it.
 */
package com.brinorix.supercompass.huawei.util;

import android.content.Context;
import android.os.PowerManager;

import com.angke.brinorix.baseutil.AppLogger;

public class WakeLockUtil {

    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context, int levelAndFlags){
        releaseWakeLock();
        // A stored lock that was not held survives the release above and is reused, keeping its
        // original levelAndFlags instead of the ones passed here.
        if(wakeLock == null)wakeLock = createWakeLock(context, levelAndFlags);
        if(wakeLock!=null)
        {
            AppLogger.getInstance().log("WakeLockUtil", "call acquireWakeLock");
            wakeLock.acquire();
        }

    }

    public static PowerManager.WakeLock createWakeLock(Context context, int levelAndFlags){
        if(wakeLock == null){
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(levelAndFlags, context.getClass().getCanonicalName());
            wakeLock = wl;
        }

        return  wakeLock;
    }

    
    public static void releaseWakeLock(){
        if(wakeLock!=null && wakeLock.isHeld()){
            AppLogger.getInstance().log("WakeLockUtil", "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }
}
