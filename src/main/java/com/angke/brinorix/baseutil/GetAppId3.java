/*
 * requestAppIds calls the listener before it returns, on the caller's thread. When the listener is
 * null, the call does nothing.
 */
package com.angke.brinorix.baseutil;

import android.content.Context;

/**
 * 向移动安全联盟的标识服务请求设备匿名标识，结果交给监听器。
 * 本应用不带该服务的取值部分（只有 JLibrary 的初始化入口），所以回调的是“不支持”和空标识。
 */
public class GetAppId3 {
    private final Context context;

    public interface AppIdsListener {
        void onAppIdsUpdated(AppIdsManager.AppIds appIds);
    }

    public GetAppId3(Context context) {
        this.context = context;
    }

    public void requestAppIds(AppIdsListener listener) {
        AppIdsManager.AppIds appIds = new AppIdsManager.AppIds(false, "", "", "");
        if (listener != null) {
            listener.onAppIdsUpdated(appIds);
        }
    }
}
