package com.brinorix.level.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinorix.level.LevelFragment;
import com.brinorix.level.model.OrientationSample;
import com.brinorix.level.theme.ThemeAware.AppTheme;

import java.util.Locale;

/**
 * Draws the bubble level. Flat (LANDING) a round vial whose bubble moves with pitch and roll;
 * upright or on a side a straight tube, turned to read the right way for the user, whose bubble
 * moves with the balance; the angles are written under the vial. The bubble always runs to the
 * higher side. updateOrientation may be called from any thread.
 */
public class LevelView extends View {
    /** Angle, in degrees, at which the bubble reaches the end of its vial. */
    private static final float MAX_ANGLE = 20f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private LevelFragment levelFragment;
    private OrientationSample orientation = OrientationSample.LANDING;
    private float pitch;
    private float roll;
    private float balance;
    private boolean paused;

    private int backgroundColor;
    private int vialColor;
    private int lineColor;
    private int bubbleColor;
    private int textColor;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
        // The constructor sets colours before the first draw. Any theme other than the two named
        // ones falls back to silver, GUOQING included.
        applyTheme(AppTheme.SILVER);
    }

    public void setLevelFragment(LevelFragment levelFragment) {
        this.levelFragment = levelFragment;
    }

    public void updateOrientation(OrientationSample orientation, float pitch, float roll, float balance) {
        // The four values change under one lock so that onDraw never mixes two samples.
        synchronized (this) {
            this.orientation = orientation;
            this.pitch = pitch;
            this.roll = roll;
            this.balance = balance;
        }
        // postInvalidate lets this run off the UI thread.
        postInvalidate();
    }

    /**
     * While paused the bubble is drawn faded where it last was.
     */
    public void setPausedState(boolean paused) {
        this.paused = paused;
        postInvalidate();
    }

    public void applyTheme(AppTheme theme) {
        if (theme == AppTheme.THEMEOLD) {
            backgroundColor = 0xFF263238;
            vialColor = 0xFF455A64;
            lineColor = 0xFF90A4AE;
            bubbleColor = 0xFFFFC107;
            textColor = 0xFFE0F7FA;
        } else if (theme == AppTheme.THEMEYELLOW) {
            backgroundColor = 0xFF4E342E;
            vialColor = 0xFFFFE082;
            lineColor = 0xFF3E2723;
            bubbleColor = 0xFF8BC34A;
            textColor = 0xFFFFD54F;
        } else {
            backgroundColor = 0xFF37474F;
            vialColor = 0xFFCFD8DC;
            lineColor = 0xFF546E7A;
            bubbleColor = 0xFF8BC34A;
            textColor = 0xFFECEFF1;
        }
        postInvalidate();
    }

    private static float clamp(float value) {
        // Maps -20..20 degrees to -1..1. Five degrees puts the bubble a quarter of the way out,
        // and beyond 20 it stays at the end.
        return Math.max(-1f, Math.min(1f, value / MAX_ANGLE));
    }

    private static String format(float angle) {
        return String.format(Locale.US, "%.1f°", angle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        OrientationSample o;
        float p;
        float r;
        float b;
        synchronized (this) {
            o = orientation;
            p = pitch;
            r = roll;
            b = balance;
        }
        int w = getWidth();
        int h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        canvas.drawColor(backgroundColor);
        linePaint.setColor(lineColor);
        textPaint.setColor(textColor);
        // 0x60 is about 38% opacity.
        int bubbleAlpha = paused ? 0x60 : 0xFF;
        if (o == OrientationSample.LANDING) {
            float radius = Math.min(w, h) * 0.4f;
            float bubble = radius * 0.18f;
            // setColor also resets alpha from the colour, so the vial is opaque again after a
            // faded bubble.
            fillPaint.setColor(vialColor);
            canvas.drawCircle(cx, cy, radius, fillPaint);
            canvas.drawCircle(cx, cy, radius, linePaint);
            canvas.drawCircle(cx, cy, bubble * 1.3f, linePaint);
            canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
            canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint);
            // the bubble runs to the raised edge: right when roll < 0, up when pitch < 0
            float dx = clamp(-r);
            // Pitch is negative with the top edge raised, which makes dy negative and moves the
            // bubble up.
            float dy = clamp(p);
            float length = (float) Math.hypot(dx, dy);
            // Normalising keeps the bubble on the rim when both axes tilt. For example, 20 and 20
            // degrees give a length of 1.41, which is scaled back to 1.
            if (length > 1) {
                dx /= length;
                dy /= length;
            }
            fillPaint.setColor(bubbleColor);
            fillPaint.setAlpha(bubbleAlpha);
            // The travel is radius minus bubble so the bubble stays inside the circle.
            canvas.drawCircle(cx + dx * (radius - bubble), cy + dy * (radius - bubble), bubble, fillPaint);
            // min keeps the text baseline inside the view.
            canvas.drawText("X " + format(r) + "   Y " + format(p), cx,
                    Math.min(h, cy + radius + textPaint.getTextSize() * 1.5f), textPaint);
        } else {
            // draw in the user's frame: the tube lies across it and the text reads upright
            int degree = o.getDegree();
            // Upright, the tube runs along the width. On a side the canvas turns 90 degrees, so
            // the tube runs along the height.
            float length = (degree == 0 || degree == 180 ? w : h) * 0.8f;
            float thickness = Math.min(w, h) * 0.14f;
            canvas.save();
            canvas.rotate(degree, cx, cy);
            rect.set(cx - length / 2, cy - thickness / 2, cx + length / 2, cy + thickness / 2);
            fillPaint.setColor(vialColor);
            canvas.drawRoundRect(rect, thickness / 2, thickness / 2, fillPaint);
            canvas.drawRoundRect(rect, thickness / 2, thickness / 2, linePaint);
            float bubble = thickness * 0.4f;
            // The two marks are spaced a little wider than the bubble, showing where it sits when
            // level.
            canvas.drawLine(cx - bubble * 1.3f, rect.top, cx - bubble * 1.3f, rect.bottom, linePaint);
            canvas.drawLine(cx + bubble * 1.3f, rect.top, cx + bubble * 1.3f, rect.bottom, linePaint);
            // a positive balance raises the right side (TOP) or the top end (on a side)
            float sign = (o == OrientationSample.TOP || o == OrientationSample.LEFT) ? 1f : -1f;
            // The travel stops half a thickness short of each end, so the bubble stays inside the
            // rounded caps.
            float x = cx + sign * clamp(b) * (length / 2 - thickness / 2);
            fillPaint.setColor(bubbleColor);
            fillPaint.setAlpha(bubbleAlpha);
            // The bubble is an oval 1.6 times as wide as it is tall.
            rect.set(x - bubble * 1.6f, cy - bubble, x + bubble * 1.6f, cy + bubble);
            canvas.drawOval(rect, fillPaint);
            canvas.drawText(format(b), cx, cy + thickness / 2 + textPaint.getTextSize() * 1.5f, textPaint);
            // Restoring undoes the rotation before the next frame.
            canvas.restore();
        }
    }
}
