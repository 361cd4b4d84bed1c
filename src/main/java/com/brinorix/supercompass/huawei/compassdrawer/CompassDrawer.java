package com.brinorix.supercompass.huawei.compassdrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorManager;

/**
 * Draws the digital compass dial (the JIANJIE dial of the compass page and the home-screen widget)
 * on a Canvas from one Settings object: a disc with 5° ticks, the degree numbers every 30°, 北东南西,
 * the heading as text with its direction name, the field strength and the magnetometer accuracy.
 * With rotateDial the dial turns by the rotation angle under a fixed red mark at the top;
 * otherwise the dial stays with 北 up and a needle turns to the heading.
 */
public class CompassDrawer {
    private static final String[] CARDINALS = new String[]{"北", "东", "南", "西"};
    private static final String[] DIRECTIONS = new String[]{"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    /** The name of a whole-degree heading's direction, for a heading in [0, 360). */
    public static String directionName(int degree) {
        // Each name covers 45° centred on its direction. For example, 22 → 44.5/45 → 0 北; 23 →
        // 45.5/45 → 1 东北; 338 → 360.5/45 → 8 % 8 → 0 北.
        return DIRECTIONS[(int) ((degree + 22.5f) / 45f) % 8];
    }

    private final Settings settings = new Settings();
    private final float density;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * The values the dial shows. The setters may be called from any thread; they only store.
     */
    public static class Settings {
        /**
         * Volatile because the setters run on other threads. draw reads each field once into a
         * local, so one frame uses one value per field.
         */
        private volatile float rotateDegree = 0;
        private volatile float displayDegree = 0;
        /**
         * -1 keeps the accuracy line hidden until the first report.
         */
        private volatile int accuracy = -1;
        private volatile int count = 0;
        private volatile boolean rotateDial = true;

        /** 表盘转角(度)，即航向的相反数 */
        public void setRotateDegree(float rotateDegree) {
            this.rotateDegree = rotateDegree;
        }

        /** 显示的航向(度) */
        public void setDisplayDegree(float displayDegree) {
            this.displayDegree = displayDegree;
        }

        /** 磁力计精度 SensorManager.SENSOR_STATUS_*，小于 0 时不显示 */
        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        /** 磁场强度(μT)，0 时不显示 */
        public void setCount(int count) {
            this.count = count;
        }

        /** true 表盘转动，false 指针转动 */
        public void setRotateDial(boolean rotateDial) {
            this.rotateDial = rotateDial;
        }
    }

    public CompassDrawer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        discPaint.setColor(0xCC1F2328);
        discPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(0xFFE53935);
        markPaint.setStyle(Paint.Style.FILL);
    }

    public Settings getSettings() {
        return settings;
    }

    /** Draws the dial filling the canvas (the widget's bitmap). */
    public void draw(Canvas canvas) {
        draw(canvas, canvas.getWidth(), canvas.getHeight());
    }

    /** Draws the dial centred in a width x height area at the canvas origin. */
    public void draw(Canvas canvas, int width, int height) {
        float size = Math.min(width, height);
        // A zero size before layout draws nothing.
        if (size <= 0) return;
        float cx = width / 2f;
        float cy = height / 2f;
        // For example, size 400 and density 2 give an inset of max(2, 4) = 4, so the radius is 196
        // and the stroke is max(2, 1.6) = 2. The inset keeps the 1.5× outline inside the bounds.
        float radius = size / 2f - Math.max(density, size / 100f);
        float stroke = Math.max(density, size / 250f);
        float rotate = settings.rotateDegree;
        boolean rotateDial = settings.rotateDial;

        canvas.drawCircle(cx, cy, radius, discPaint);
        linePaint.setStrokeWidth(stroke * 1.5f);
        canvas.drawCircle(cx, cy, radius, linePaint);

        // the dial: ticks, numbers and 北东南西, turned by the rotation angle when it rotates
        canvas.save();
        // rotateDegree is the negative heading. At heading 90 the dial turns -90°, bringing 东
        // under the top mark.
        if (rotateDial) canvas.rotate(rotate, cx, cy);
        for (int degree = 0; degree < 360; degree += 5) {
            boolean major = degree % 30 == 0;
            linePaint.setStrokeWidth(major ? stroke * 1.5f : stroke);
            float inner = radius * (major ? 0.86f : 0.91f);
            canvas.save();
            canvas.rotate(degree, cx, cy);
            canvas.drawLine(cx, cy - radius * 0.96f, cx, cy - inner, linePaint);
            // Numbers go every 30° except at multiples of 90, where 北东南西 are drawn instead.
            if (major && degree % 90 != 0) {
                textPaint.setTextSize(radius * 0.09f);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(degree), cx, cy - radius * 0.72f, textPaint);
            }
            canvas.restore();
        }
        textPaint.setTextSize(radius * 0.16f);
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(i * 90, cx, cy);
            // 北 takes the mark's red; the other three are white.
            textPaint.setColor(i == 0 ? markPaint.getColor() : Color.WHITE);
            canvas.drawText(CARDINALS[i], cx, cy - radius * 0.66f, textPaint);
            canvas.restore();
        }
        canvas.restore();

        // the mark of the device's heading: fixed at the top, or a needle turned to the heading
        canvas.save();
        // In needle mode this rotates by +heading, so the needle points to the heading on a 北-up
        // dial.
        if (!rotateDial) canvas.rotate(-rotate, cx, cy);
        path.reset();
        path.moveTo(cx, cy - radius * 0.99f);
        path.lineTo(cx - radius * 0.06f, cy - radius * 0.86f);
        path.lineTo(cx + radius * 0.06f, cy - radius * 0.86f);
        path.close();
        canvas.drawPath(path, markPaint);
        if (!rotateDial) {
            linePaint.setStrokeWidth(stroke * 2f);
            // The shared line paint goes back to white because the ticks use it on the next frame.
            linePaint.setColor(markPaint.getColor());
            canvas.drawLine(cx, cy - radius * 0.84f, cx, cy - radius * 0.45f, linePaint);
            linePaint.setColor(Color.WHITE);
        }
        canvas.restore();

        // the heading, its direction, the field strength and the accuracy
        float heading = ((Math.round(settings.displayDegree) % 360) + 360) % 360;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(radius * 0.24f);
        canvas.drawText((int) heading + "°", cx, cy + radius * 0.06f, textPaint);
        textPaint.setTextSize(radius * 0.12f);
        canvas.drawText(directionName((int) heading), cx, cy + radius * 0.25f, textPaint);
        int count = settings.count;
        // A strength of 0 or less is not shown.
        if (count > 0) {
            textPaint.setTextSize(radius * 0.09f);
            canvas.drawText(count + "μT", cx, cy + radius * 0.40f, textPaint);
        }
        int accuracy = settings.accuracy;
        if (accuracy >= 0) {
            textPaint.setTextSize(radius * 0.08f);
            // Green for MEDIUM and HIGH; orange for LOW and UNRELIABLE.
            textPaint.setColor(accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM ? 0xFF66BB6A : 0xFFFFA726);
            canvas.drawText("精度" + accuracyName(accuracy), cx, cy + radius * 0.54f, textPaint);
            textPaint.setColor(Color.WHITE);
        }
    }

    private static String accuracyName(int accuracy) {
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                return "高";
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                return "中";
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                return "低";
            default:
                // Covers SENSOR_STATUS_UNRELIABLE and any value not listed above.
                return "不可靠，请校准";
        }
    }
}
