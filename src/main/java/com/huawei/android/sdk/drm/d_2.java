/*
 * Runs after a successful check: notifies the callback in b_2, clears the running flag in c_2,
 * then calls c_2.g.onCheckSuccess().
 */
package com.huawei.android.sdk.drm;

final class d_2 implements Runnable {
    private d_2() {
    }

    d_2(byte ignored) {
        this();
    }

    @Override
    public final void run() {
        b_2.a().c();
        c_2.setRunning(false);
        c_2.g.onCheckSuccess();
    }
}
