/*
 * Keeps one lazily created shared instance that holds an optional callback. Registering a non-null
 * callback sets the flag that b() reports, and c() invokes the callback if one is set.
 */
package com.huawei.android.sdk.drm;

public final class b_2 {
    private static final Object b = new Object();
    private static b_2 a;
    private a c;
    private boolean d = false;

    private b_2() {
    }

    public static b_2 a() {
        b_2 current;
        // The lock ensures that concurrent first calls create only one instance.
        synchronized (b) {
            if (null == a) {
                a = new b_2();
            }
            current = a;
        }

        return current;
    }

    public final void a(a callback) {
        this.c = callback;
        // Passing null clears the callback and makes b() return false.
        this.d = null != callback;
    }

    public final boolean b() {
        return this.d;
    }

    public final void c() {
        // The field is read once so the null check and the call use the same reference.
        a callback = this.c;
        if (null != callback) {
            callback.a();
        }

    }
}
