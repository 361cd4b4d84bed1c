// Stand-in for the AIDL interface of the Huawei AppGallery DRM sign service (IDrmSignService and
// its Stub), which is not served. a(IBinder) is asInterface; a(Map, b_2) is getSign. The licence
// service always refuses: getSign answers the callback with a refusal and no signature.
package c.c.a.a.a.a;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public abstract class d_2 {
    /** Result code of a refused sign request. */
    public static final int RTN_CODE_REFUSED = 1;

    public static d_2 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The binder is used only for the null check, and nothing is transacted.
        return new Proxy();
    }

    public abstract void a(Map params, b_2 callback) throws RemoteException;

    private static final class Proxy extends d_2 {
        @Override
        public void a(Map params, b_2 callback) throws RemoteException {
            Map result = new HashMap();
            result.put("rtnCode", RTN_CODE_REFUSED);
            callback.a(result);
        }
    }
}
