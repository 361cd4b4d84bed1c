// Stand-in for DrmCheckCallback of the Huawei AppGallery paid-app DRM SDK (not served): the type of
// the kernel's callback c_2.g. Only the member the SDK sources call.
package com.huawei.android.sdk.drm;

public interface DrmCheckCallback {
    void onCheckSuccess();
}
