// Stand-in for the kernel class c_2 of the Huawei AppGallery paid-app DRM SDK (not served).
// Only the fields and the static methods that b_2, d_2, e, f and g use; the SDK's accessor
// methods access$3500/3600/3700/4000/4200 are the plain static methods report, onDrmSignResult,
// setRunning, showFailDialog and setTimes. There is no key and no signature check: every sign
// result is refused and ends in the failure dialog (DrmDialogActivity).
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

final class c_2 {
    /** Log tag. */
    static String h = "DrmSdk";
    /** Proxy of the AppGallery sign service, set by the service connection e. */
    static c.c.a.a.a.a.d_2 n;
    /** Package name sent with the sign request. */
    static String d;
    /** Developer id sent with the sign request. */
    static String b;
    /** Set when the user interrupts the check. */
    static boolean k;
    /** Activity that starts DrmDialogActivity. */
    static Activity e;
    /** Callback told when the check succeeds. */
    static DrmCheckCallback g;

    private static boolean sIsRunning;
    private static int sTimes;

    private c_2() {
    }

    /** Records an error event of the check. */
    static void report(String key, int code, String reason) {
        Log.e(h, "report " + key + " code " + code + " reason " + reason);
    }

    /** Result of the sign request. Without a key nothing is verified, so the check fails. */
    static void onDrmSignResult(Map result) {
        Object code = result == null ? null : result.get("rtnCode");
        Log.i(h, "onDrmSignResult rtnCode " + code);
        report("260103", 2, String.valueOf(code));
        showFailDialog(2);
    }

    static void setRunning(boolean running) {
        sIsRunning = running;
    }

    /** Shows the failure dialog of the given type on the main thread. */
    static void showFailDialog(int type) {
        new Handler(Looper.getMainLooper()).post(new f(type, null));
    }

    static void setTimes(int times) {
        sTimes = times;
    }
}
