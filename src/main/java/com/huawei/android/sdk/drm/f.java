package com.huawei.android.sdk.drm;

import android.content.Intent;
import android.util.Log;

final class f implements Runnable {
    private int a;
    private String b;

    public f(int dialogType, String extra) {
        this.a = dialogType;
        this.b = extra;
    }

    @Override
    public final void run() {
        Log.i(c_2.h, "DrmStartActivityRunnable type" + this.a + "sIsInterrupt" + c_2.k);
        // While interrupted, only dialog type 6 is still started
        if (!c_2.k || this.a == 6) {
            // Type 0 only shows the dialog; every other type first notifies the callback and
            // resets state through setTimes(0).
            if (this.a != 0) {
                b_2.a().c();
                c_2.setTimes(0);
            }

            Intent intent = new Intent();
            // The dialog type and text travel as extras to DrmDialogActivity, which is started
            // from the stored context.
            intent.putExtra("drm_key_extra_dialog", this.a);
            intent.putExtra("drm_key_extra_extra", this.b);
            intent.setClass(c_2.e, DrmDialogActivity.class);
            c_2.e.startActivity(intent);
        }
    }
}
