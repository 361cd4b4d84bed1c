// Stand-in for the callback interface "a" of the Huawei AppGallery paid-app DRM SDK (not served):
// the listener that b_2.c() calls to close the DRM dialog.
package com.huawei.android.sdk.drm;

public interface a {
    void a();
}
