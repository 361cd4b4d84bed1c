/*
 * Implements SurfaceHolder.Callback with empty bodies, so surface creation, size changes and
 * destruction are received and ignored.
 */
package com.brinorix.supercompass.huawei;

import android.view.SurfaceHolder;

public class SurfaceCallbackListener implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
