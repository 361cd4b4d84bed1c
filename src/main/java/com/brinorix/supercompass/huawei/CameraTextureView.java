/*
 * Shows a live back-camera preview in a TextureView and turns touches into tap-to-focus and
 * pinch-to-zoom. Once the surface is available, the camera is opened, rotated 90 degrees, set to
 * continuous-picture focus and started on that texture. Destroying the surface releases the
 * camera. A single finger sets focus and metering areas around the touch point. Two fingers step
 * the zoom by one per move. The camera field is shared by the listener callbacks, the start, stop
 * and release methods and the touch handlers; the first three touch it inside runnables handed to
 * ESUtil.executeES, while the touch handlers use it directly. One shared view lives in a static
 * field.
 */
package com.brinorix.supercompass.huawei;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.brinorix.news.tools.ESUtil;
import com.brinorix.news.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * The one open camera, or null. The destroy and release paths set it back to null after
     * releasing it, so the next available surface opens a fresh one.
     */
    private Camera camera;
    private Context mContext;
    /**
     * Shared view for getOrCreate, getInstance and setInstance; getOrCreate fills it lazily and
     * setInstance can replace or clear it.
     */
    private static CameraTextureView instance;
    private String logTag = "CameraTextureView";
    /**
     * Finger spread from the last pinch event. It starts at 1 and is reset on each second-finger
     * down, so the first move compares against the spread at that moment.
     */
    private float lastPinchDistance = 1;
    private SurfaceTexture previewTexture;

    public CameraTextureView(Context context) {
        super(context);
        mContext = context;
        setSurfaceTextureListener(this);
    }

    /**
     * Camera.open() opens the first back-facing camera; callers must cope with the null result.
     */
    private static Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    public static CameraTextureView getInstance(){
        return instance;
    }

    public static void setInstance(CameraTextureView view){
        instance = view;
    }

    /**
     * Only stops frames; the camera stays open and held, so startPreview can resume it without
     * reopening.
     */
    public void stopPreview() {
        ESUtil.getInstance().executeES(new Runnable() {
            public void run() {
                try {
                    if (camera != null) {
                        camera.stopPreview();
                    }
                } catch (Exception e) {
                    StatService.recordException(mContext, e);
                }
            }
        });
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Opens the camera if none is held, then configures it and attaches the new surface.
     * Parameters are read, changed and written back as a whole. setPreviewTexture comes before
     * startPreview so frames have a target. If opening gave null, the first call on it throws, and
     * the catch releases whatever was opened, clears the field and posts the camera-error toast.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int i, final int i1) {
        ESUtil.getInstance().executeES(new Runnable() {
            public void run() {
            try {
                if (camera == null) {
                    camera = getCameraInstance();
                }
                camera.setDisplayOrientation(90);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
                camera.setPreviewTexture(surface);
                previewTexture = surface;
                camera.startPreview();
            } catch (Exception e) {
                if (camera != null) {
                    camera.release();
                }
                camera = null;
                showToast(mContext, R.string.cameraerror, Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }});
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Tears down in order: drop the preview callback, stop frames, release the device, then clear
     * the field. Returning false tells TextureView that the SurfaceTexture is released by the
     * client, not by the view.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        ESUtil.getInstance().executeES(new Runnable() {
            public void run() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            camera = null;
            showToast(mContext, "没有找到相机服务！", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
            }});
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    //启动拍照预览显示画面
    public void startPreview(){
        ESUtil.getInstance().executeES(new Runnable() {
            public void run() {
        try {
                if (camera != null) {
                    camera.startPreview();
                }
        } catch (Exception e) {
            StatService.recordException(mContext, e);
        }
            }});
    }

    public void setmContext(Context context){
        mContext = context;
    }

    /**
     * Creates the shared view on the first call; later calls return it and ignore their context,
     * so setmContext is how the context is changed afterwards.
     */
    public static CameraTextureView getOrCreate(Context context){
        if (instance == null){
            instance = new CameraTextureView(context);
        }
        return instance;
    }

    /**
     * Releases whatever camera is held; when none is held it opens one first and releases it at
     * once. Errors here are dropped without a toast.
     */
    public void releaseCamera() {
        ESUtil.getInstance().executeES(new Runnable() {
            public void run() {
        try {
            if (camera == null) {
                camera = getCameraInstance();
            }
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
            }});
    }

    /**
     * Both overloads hand the toast to ESUtil.postMainHandler rather than showing it from the
     * calling runnable; this one takes literal text, the next a string resource id.
     */
    private void showToast(Context context, final String message, final int duration) {
        ESUtil.getInstance().postMainHandler(new Runnable() {
            public void run() {
                ToastUtil.getInstance().show(message, duration);
            }});
    }

    private void showToast(Context context, final int message, final int duration) {
        ESUtil.getInstance().postMainHandler(new Runnable() {
            public void run() {
                ToastUtil.getInstance().show(message, duration);
            }});
    }

    /**
     * Pins x into [min, max]: clamp(1150, -1000, 1000) gives 1000 and clamp(-1200, -1000, 1000)
     * gives -1000.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Maps a view point into camera area space, -1000..1000 on both axes, turned back by the
     * preview's 90 degrees, and builds a square 300*coefficient wide around it with each edge
     * clamped. Example: on a 1000x2000 view, a touch at (250, 500) gives center (-500, 500). With
     * coefficient 1 the rect is (-650, 350, -350, 650).
     */
    private Rect calculateFocusRect(float x, float y, float coefficient, int width, int height) {
        // Truncates toward zero: coefficient 1.5 gives 450, and the integer half 225 is used on
        // each side of the center.
        int focusAreaSize = Float.valueOf(300 * coefficient).intValue();
        int centerX = (int) (y / height * 2000 - 1000);
        int centerY = (int) (1000 - x / width * 2000);
        final RectF rectF = new RectF(
                clamp(centerX - focusAreaSize / 2, -1000, 1000)
                , clamp(centerY - focusAreaSize / 2, -1000, 1000)
                , clamp(centerX + focusAreaSize / 2, -1000, 1000)
                , clamp(centerY + focusAreaSize / 2, -1000, 1000));
        return new Rect(Math.round(rectF.left), Math.round(rectF.top)
                , Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * 对焦
     *
     * @param event
     * @param camera
     */
    private void focusAt(MotionEvent event, Camera camera) {
        // Each call cancels any running focus and sets a 300-wide focus area and a 450-wide
        // metering area around the touch. Both areas get weight 800 in the API's 1..1000 range,
        // and a new autoFocus is started. Each area list is set only when the device reports
        // support for at least one area.
        try {
            int width = this.getWidth();
            int height = this.getHeight();
            Rect focusRect = calculateFocusRect(event.getX(), event.getY(), 1f, width, height);
            Rect meteringRect = calculateFocusRect(event.getX(), event.getY(), 1.5f, width, height);
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 800));

                parameters.setFocusAreas(focusAreas);
            } else {
                Log.i(logTag, "focus areas not supported");
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 800));
                parameters.setMeteringAreas(meteringAreas);
            } else {
                Log.i(logTag, "metering areas not supported");
            }

            // The mode in force before the switch is captured so the callback can put it back
            // after the focus pass. That mode is continuous-picture when the camera was set up by
            // onSurfaceTextureAvailable.
            final String currentFocusMode = parameters.getFocusMode();
            // Macro is used for the tap-focus pass only when the device offers it; otherwise the
            // current mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            }
            camera.setParameters(parameters);
            // The callback restores the saved mode whether focusing succeeded or not.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Camera.Parameters parameters;
                    try {
                        parameters = camera.getParameters();
                        parameters.setFocusMode(currentFocusMode);
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取两指间距离
     *
     * @param event
     * @return
     */
    private float calculateFingerSpacing(MotionEvent event) {
        // Distance between pointers 0 and 1, so the event must carry at least two; touches at
        // (0,0) and (300,400) give 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 设置缩放
     *
     * @param isZoomIn
     * @param camera
     */
    private void adjustZoom(boolean isZoomIn, Camera camera) {
        // Moves zoom exactly one step per call, bounded to 0..getMaxZoom(). With maxZoom 30 and
        // zoom 30, a zoom-in writes 30 back unchanged.
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                int oldZoom = parameters.getZoom();
                if (isZoomIn) {
                    if (oldZoom < maxZoom) {
                        oldZoom++;
                    }
                } else if (oldZoom > 0) {
                    oldZoom--;
                }
                parameters.setZoom(oldZoom);
                camera.setParameters(parameters);
            } else {
                Log.i(logTag, "zoom not supported");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the parent from intercepting while fingers are down, so an enclosing view can't
        // take over the gesture; the lock is lifted only on ACTION_UP.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        int count = event.getPointerCount();

        // Every single-pointer event, down, move and up alike, starts a new focus pass.
        if (count == 1) { // 单指：对焦
            focusAt(event, camera);

        } else {

            /**
             * 多点触屏：缩放
             */

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                // Masking with ACTION_MASK strips the pointer index bits that ACTION_POINTER_DOWN
                // carries. A new finger sets the baseline spread.
                case MotionEvent.ACTION_POINTER_DOWN: // 多点；非第一只手指按下
                    lastPinchDistance = calculateFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE: // 多点；手指滑动屏幕
                    // Compares with the previous spread: 200 then 210 zooms in one step, 210 then
                    // 190 zooms out one step, and equal spreads leave zoom alone. The baseline
                    // then moves to the current value.
                    float currentDistance = calculateFingerSpacing(event);
                    if (currentDistance > lastPinchDistance) {  // 放大
                        adjustZoom(true, camera);
                    }
                    if (currentDistance < lastPinchDistance) {  // 缩小
                        adjustZoom(false, camera);
                    }
                    lastPinchDistance = currentDistance;
                    break;
            }
        }

        // Consuming every event keeps the later move and up events of the same gesture coming to
        // this view.
        return true;
    }
}
