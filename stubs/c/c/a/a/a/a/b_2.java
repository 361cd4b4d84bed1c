// Stand-in for the AIDL callback stub (ICallback.Stub) of the Huawei AppGallery DRM sign service,
// which is not served. a(Map) is onResult.
package c.c.a.a.a.a;

import android.os.Binder;
import android.os.RemoteException;

import java.util.Map;

public abstract class b_2 extends Binder {

    public abstract void a(Map result) throws RemoteException;
}
