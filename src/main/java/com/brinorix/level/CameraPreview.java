/*
 * SurfaceView that shows the camera preview through its own SurfaceHolder callbacks:
 * surfaceCreated opens and starts the camera when none is held, and surfaceDestroyed stops and
 * releases it, so the camera field is non-null only between those two callbacks. A static field
 * lets other code share one instance through getInstance and setInstance.
 */
package com.brinorix.level;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.brinorix.news.tools.ToastUtil;

public class CameraPreview extends SurfaceView implements
        SurfaceHolder.Callback {
    private Camera camera;
    private Context context;
    private static CameraPreview instance;
    public static CameraPreview getInstance() {
        return instance;
    }

    public static void setInstance(CameraPreview instance) {
        CameraPreview.instance = instance;
    }

    public Context getmContext() {
        return context;
    }

    public void setmContext(Context context) {
        this.context = context;
    }

    // 创建一个SurfaceView
    protected CameraPreview() {
        super(null);
    }

    // 访问摄像头
    private static Camera getCameraInstance() {
        // Returns null when Camera.open throws.
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
        }

        return c;
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        try {
            // Keeps a second surfaceCreated from reopening a held camera; a null from
            // getCameraInstance makes the next call throw, which lands in the catch and shows the
            // error toast.
            if (camera == null) {
                // 打开摄像头并将展示方向旋转90度
                camera = getCameraInstance();
                camera.setPreviewDisplay(arg0);
                // 通过surfaceview显示取景画面
                camera.setDisplayOrientation(90);
                camera.startPreview();
                camera.setPreviewDisplay(arg0);
            }
        } catch (Exception ex) {
            // Released and reset so the next surfaceCreated tries to open the camera again.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            ToastUtil.getInstance().show(R.string.cameraerror,Toast.LENGTH_SHORT);
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        try {
            if (camera != null) {
                // Removes this callback and clears the preview callback before stopping and
                // releasing, then nulls the field so a later surfaceCreated reopens the camera.
                surfaceholder.removeCallback(this);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception ex) {
            camera = null;
            ToastUtil.getInstance().show("没有找到相机服务！",Toast.LENGTH_SHORT);
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

}
