/*
 * Reads the default display's pixel size and snapshots an activity's decor view into a Bitmap. The
 * snapshot is cropped to that display size.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class ScreenUtils {
	// 获得屏幕高度
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	// 获得屏幕宽度
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Draws the decor view through its drawing cache and crops the cached bitmap from its top-left
	 * corner to the screen width and height.
	 */
	public static Bitmap captureScreen(Activity activity) {
		View cv = activity.getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = cv.getDrawingCache();
		// The crop requires the cached bitmap to be at least as large as the reported screen size.
		bmp = Bitmap.createBitmap(bmp, 0, 0, getScreenWidth(activity),
				getScreenHeight(activity));
		// The drawing cache is released after the crop has been taken.
		cv.destroyDrawingCache();
		return bmp;
	}

}
