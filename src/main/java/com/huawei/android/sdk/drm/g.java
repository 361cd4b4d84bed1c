/*
 * Receives the sign result and forwards it to c_2.onDrmSignResult. The result is dropped while
 * c_2.k, the interrupt flag, is set.
 */
package com.huawei.android.sdk.drm;

import android.util.Log;

import java.util.Map;

final class g extends c.c.a.a.a.a.b_2 {
    private g() {
    }

    g(byte ignored) {
        this();
    }

    @Override
    public final void a(Map result) {
        Log.i(c_2.h, "DrmStub onResult " + c_2.k);
        if (!c_2.k) {
            c_2.onDrmSignResult(result);
        }
    }
}
