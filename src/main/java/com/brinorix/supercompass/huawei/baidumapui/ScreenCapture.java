/*
 * Captures the screen through MediaProjection into a Bitmap, using one shared instance and one
 * static fragment. Callers run attach, then initProjection to read the display size and projection
 * manager, then requestPermission. The permission result is fed to setProjectionResult, and then
 * createVirtualDisplay mirrors the screen into an ImageReader. captureImage reads the newest frame
 * from that reader. Each step uses fields set by the previous one, so calling them out of order
 * dereferences a null field.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brinorix.level.BaseFragment;

import java.nio.ByteBuffer;

/**
 * 截屏
 */
public class ScreenCapture {
    private static ScreenCapture instance;


    int width;
    int height;
    int densityDpi;
    MediaProjectionManager projectionManager;
    MediaProjection projection;
    ImageReader imageReader;
    VirtualDisplay virtualDisplay;
    Bitmap bitmap;

    private static BaseFragment fragment;

    /**
     * Every call replaces the stored fragment, while the instance is created only once and then
     * reused.
     */
    public static ScreenCapture attach(BaseFragment fragment){
        ScreenCapture.fragment = fragment;
        if(instance == null) instance = new ScreenCapture();

        return instance;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScreenCapture initProjection(){
        DisplayMetrics metrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        projectionManager = (MediaProjectionManager) fragment.getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);


        return instance;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void createVirtualDisplay(){
        // The previous capture's display and reader are released before new ones are made.
        if (virtualDisplay != null) virtualDisplay.release();
        if (imageReader != null) imageReader.close();
        // A single buffered image is enough because captureImage takes only the latest frame.
        // RGBA_8888 keeps 4 bytes per pixel to match the ARGB_8888 bitmap.
        imageReader = ImageReader.newInstance(width,height,PixelFormat.RGBA_8888,1);
        // Requires setProjectionResult to have stored a projection. The display renders straight
        // into the reader's surface.
        virtualDisplay = projection.createVirtualDisplay("ScreenShot",width,height,densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(),null,null);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Bitmap captureImage(){
        Image image = null;
        try {
            // An exception here is swallowed and handled like the case where no frame is ready
            // yet: the method returns null.
            image = imageReader.acquireLatestImage();
        }catch (Exception e){

        }
        if(image == null){
            Log.e("TAG","image is null.");
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        //每个像素的间距
        int pixelStride = planes[0].getPixelStride();
        //总的间距
        int rowStride = planes[0].getRowStride();
        // Rows can be wider than the image. For example, width 1080, pixelStride 4 and rowStride
        // 4352 give 4352 − 4320 = 32 padding bytes.
        int rowPadding = rowStride - pixelStride * width;
        // The bitmap is widened by padding/pixelStride pixels (8 in that example, for width 1088)
        // so that copyPixelsFromBuffer consumes each padded row exactly. The extra columns stay on
        // the right edge of the result.
        bitmap = Bitmap.createBitmap(width+rowPadding/pixelStride, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);

        // Closing the image frees the reader's single buffer for the next frame.
        image.close();

        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setProjectionResult(int resultCode, Intent data) {
        // Any earlier projection is stopped before being replaced.
        if (projection != null) projection.stop();
        this.projection = projectionManager.getMediaProjection(resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void requestPermission(){
        // Launches the system capture prompt with request code 0. Its result code and data are
        // what setProjectionResult takes.
        fragment.startActivityForResult(projectionManager.createScreenCaptureIntent(),0);
    }
}
