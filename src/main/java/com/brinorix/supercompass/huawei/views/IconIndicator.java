/*
 * Shows a horizontal row of small ImageView markers with one marked as selected, using drawables
 * that depend on the shape. setShape sets the marker size in dp, createIndicators builds the views
 * from that size and the screen density, and setSelection paints them. setShape must therefore
 * come before createIndicators to affect size, and setSelection needs createIndicators first or
 * indicators is still null.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinorix.supercompass.huawei.R;

public class IconIndicator extends LinearLayout {

    private IndicatorShape shape = IndicatorShape.OVAL;
    /**
     * Marker size in dp: 6×6 for OVAL and 14×2 for RECTANGLE, as set by setShape.
     */
    private int dotWidth = 6;
    private int dotHeight = 6;
    private ImageView[] indicators;
    private Context context;
    private float density; //显示密度

    public IconIndicator(Context context) {
        super(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    public IconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    public IconIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    /**
     * Sizes are dp times density, truncated: at density 1.5 an oval marker is 9×9 px with a 12 px
     * right gap, and the last marker has no gap. Calling it again replaces the array but adds the
     * new views after the existing children.
     */
    public void createIndicators(int count) {
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(context);

            if(i!=count-1){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (density * dotWidth), (int) (density * dotHeight));
                params.setMargins(0, 0, (int) (density * 8), 0);
                indicators[i].setLayoutParams(params);
            }else{
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (density * dotWidth), (int) (density * dotHeight));
                params.setMargins(0, 0, 0, 0);
                indicators[i].setLayoutParams(params);
            }


            this.addView(indicators[i]);
        }
    }

    public IndicatorShape getShape() {
        return shape;
    }

    /**
     * Resets every marker to the unselected drawable, then marks index, which must lie in [0,
     * count) of the last createIndicators call.
     */
    public void setSelection(int index) {

        for (ImageView image : indicators) {
            if(shape == IndicatorShape.OVAL){
                image.setBackgroundResource(R.drawable.page_indicator_circle_nor);
            }else{
                image.setBackgroundResource(R.drawable.page_indicator_bar_nor);
            }
        }

        if(shape == IndicatorShape.OVAL) {
            indicators[index].setBackgroundResource(R.drawable.page_indicator_circle_sel);
        }else{
            indicators[index].setBackgroundResource(R.drawable.page_indicator_bar_sel);
        }
    }

    /**
     * Only markers created afterwards get the new size; existing ones keep their layout params,
     * though setSelection uses the new shape's drawables.
     */
    public void setShape(IndicatorShape shape) {
        this.shape = shape;
        if(shape==IndicatorShape.OVAL){
            dotWidth = 6;
            dotHeight = 6;
        }else{
            dotWidth = 14;
            dotHeight = 2;
        }
    }

    public static enum IndicatorShape {
        OVAL,
        RECTANGLE
    }

}
