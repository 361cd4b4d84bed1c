// Stand-in for the AMap SDK class com.amap.api.maps.TextureMapView: a plain View (no tiles, no
// native renderer) that draws what its AMap is given: a plain map background, the circles, the
// my-location dot (its icon, or a blue dot) with its accuracy circle, and the camera's centre
// coordinates. Positions are placed with the Web Mercator projection of the camera's target and
// zoom level, as on the real map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.Locale;

public class TextureMapView extends View {
    private static final double EARTH_RADIUS = 6378137.0;
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this, null);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options == null ? null : options.getCamera());
    }

    public AMap getMap() {
        return map;
    }

    /**
     * This does nothing in this stub because the map is made in the constructor, whereas the SDK
     * view does its setup in onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        LatLng center = map.getTarget();
        double world = 256 * density * Math.pow(2, map.getZoom());//整个世界的像素宽度
        canvas.drawColor(Color.rgb(242, 239, 233));//底图
        for (Circle circle : map.getCircles()) {
            if (circle.getCenter() != null) {
                drawCircle(canvas, world, center, circle.getCenter(), circle.getRadius(),
                        circle.getFillColor(), circle.getStrokeColor(), circle.getStrokeWidth());
            }
        }
        Location location = map.getMyLocation();
        MyLocationStyle style = map.getMyLocationStyle();
        if (location != null && style.isMyLocationShowing()) {
            LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
            drawCircle(canvas, world, center, me, location.getAccuracy(),
                    style.getRadiusFillColor(), style.getStrokeColor(), density);
            float x = screenX(world, center, me), y = screenY(world, center, me);
            BitmapDescriptor icon = style.getMyLocationIcon();
            Drawable drawable = icon == null ? null : getContext().getDrawable(icon.getResourceId());
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                int w = drawable.getIntrinsicWidth() / 2, h = drawable.getIntrinsicHeight() / 2;
                drawable.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                drawable.draw(canvas);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 9 * density, paint);
                paint.setColor(Color.rgb(30, 120, 255));
                canvas.drawCircle(x, y, 6 * density, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(11 * density);
        canvas.drawText(String.format(Locale.US, "%.6f, %.6f", center.latitude, center.longitude),
                6 * density, getHeight() - 6 * density, paint);
    }

    private void drawCircle(Canvas canvas, double world, LatLng center, LatLng at, double radiusMetres,
                            int fillColor, int strokeColor, float strokeWidth) {
        // 该纬度上每像素代表的米数
        double metresPerPixel = Math.cos(Math.toRadians(at.latitude)) * 2 * Math.PI * EARTH_RADIUS / world;
        float r = (float) (radiusMetres / metresPerPixel);
        float x = screenX(world, center, at), y = screenY(world, center, at);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(x, y, r, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawCircle(x, y, r, paint);
        }
    }

    private float screenX(double world, LatLng center, LatLng at) {
        return (float) ((at.longitude - center.longitude) / 360.0 * world + getWidth() / 2.0);
    }

    private float screenY(double world, LatLng center, LatLng at) {
        return (float) ((mercatorY(at.latitude) - mercatorY(center.latitude)) * world + getHeight() / 2.0);
    }

    /** Web Mercator y in [0, 1], 0 at the top. */
    private static double mercatorY(double latitude) {
        double phi = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
    }
}
