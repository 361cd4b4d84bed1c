package com.angke.brinorix.baseutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent compass rose drawn over the camera or the map. setRotate takes the heading in degrees
 * and turns the rose by its negative, so 北 keeps pointing north; it may be called off the UI
 * thread, it only stores the value and asks for a redraw.
 */
public class CompassView extends View {
    private static final String[] NAMES = new String[]{"北", "东", "南", "西"};
    /**
     * Volatile because setRotate may write it off the UI thread while onDraw reads it.
     */
    private volatile float heading = 0;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置方向角(度)，罗盘反向旋转该角度
     */
    public void setRotate(float heading) {
        this.heading = heading;
        // postInvalidate rather than invalidate, so this call is allowed from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the stroke width so the outline is not clipped at the view edge.
        float r = Math.min(cx, cy) - linePaint.getStrokeWidth();
        // Before layout, or in a view too small for the stroke, the radius is not positive and
        // nothing is drawn.
        if (r <= 0) return;
        canvas.save();
        // Turning the canvas by the negative heading keeps 北 pointing north as the device turns.
        canvas.rotate(-heading, cx, cy);
        canvas.drawCircle(cx, cy, r, linePaint);
        textPaint.setTextSize(r / 9);
        // A tick every 10 degrees, longer every 30, with the degree every 30 and the four names
        // every 90.
        for (int deg = 0; deg < 360; deg += 10) {
            // Every tick starts at the rim and points inward. The canvas turns 10 degrees per step
            // instead of computing each position.
            float len = deg % 30 == 0 ? r / 8 : r / 16;
            canvas.drawLine(cx, cy - r, cx, cy - r + len, linePaint);
            if (deg % 90 == 0) {
                // 北 is drawn red. The colour and size are put back afterwards for the degree
                // labels.
                textPaint.setColor(deg == 0 ? Color.RED : Color.WHITE);
                textPaint.setTextSize(r / 6);
                // Names sit below the long tick: the rim, plus r/8 for the tick, plus r/5.
                canvas.drawText(NAMES[deg / 90], cx, cy - r + r / 8 + r / 5, textPaint);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(r / 9);
            } else if (deg % 30 == 0) {
                canvas.drawText(String.valueOf(deg), cx, cy - r + r / 8 + r / 7, textPaint);
            }
            // 36 steps of 10 degrees make one full turn, and restore undoes it in any case.
            canvas.rotate(10, cx, cy);
        }
        canvas.restore();
    }
}
