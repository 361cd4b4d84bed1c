/*
 * On binding, converts the binder into the sign service stored in c_2.n. It then sends the service
 * a map holding c_2.d as pkgName and c_2.b as developerId, with a g stub to receive the result. A
 * null service or a RemoteException leads to c_2.showFailDialog(1). Disconnection is only logged.
 */
package com.huawei.android.sdk.drm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

final class e implements ServiceConnection {
    private e() {
    }

    e(byte ignored) {
        this();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Log.i(c_2.h, "DrmServiceConnection ServiceConnected");
        g stub = new g((byte) 0);
        c_2.n = c.c.a.a.a.a.d_2.a(binder);
        if (c_2.n != null) {
            Map params = new HashMap();
            params.put("pkgName", c_2.d);
            params.put("developerId", c_2.b);

            try {
                c_2.n.a(params, stub);
                // Returning here skips the failure dialog once the request has been handed to the
                // service.
                return;
            } catch (RemoteException exception) {
                Log.e(c_2.h, "RemoteException");
                // Code 260102 is reported before the failure dialog shown below.
                c_2.report("260102", 1, null);
            }
        } else {
            Log.e(c_2.h, "signService null");
        }

        c_2.showFailDialog(1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.i("ServiceConnection", "onServiceDisconnected() called");
    }
}
