/*
 * Concrete binding for the view_page_basic layout that finds each view by id and hands the views
 * to the abstract parent. A static table maps 38 view ids to slots 1–38 of a 39-slot array. The
 * public constructor has ViewDataBinding.mapBindings fill that array from the root view, with slot
 * 0 holding the root. The private constructor then casts each slot into its field. The layout
 * binds no variables or observables, so the dirty flag only records whether a rebind was
 * requested: invalidateAll sets it and executeBindings clears it.
 */
package com.brinorix.supercompass.huawei.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.brinorix.supercompass.huawei.R;

public class ViewPageBasicBindingImpl extends ViewPageBasicBinding  {

    /**
     * No layouts are included, so null is passed through to mapBindings.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // maps each view id of the layout to its index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must be unique and below the array size of 39 used in the constructor.
        // Numbering starts at 1 because slot 0 is read as the root.
        sViewsWithIds.put(R.id.infoline1, 1);
        sViewsWithIds.put(R.id.speed_layout, 2);
        sViewsWithIds.put(R.id.title_speed, 3);
        sViewsWithIds.put(R.id.speed_textview, 4);
        sViewsWithIds.put(R.id.speedunit_textview, 5);
        sViewsWithIds.put(R.id.ib_refreshspeed, 6);
        sViewsWithIds.put(R.id.infoline2, 7);
        sViewsWithIds.put(R.id.heightcontroller_layout, 8);
        sViewsWithIds.put(R.id.status1_textview, 9);
        sViewsWithIds.put(R.id.status2_textview, 10);
        sViewsWithIds.put(R.id.infoline3, 11);
        sViewsWithIds.put(R.id.accuracy_layout, 12);
        sViewsWithIds.put(R.id.accuracy_content_layout, 13);
        sViewsWithIds.put(R.id.title_accuracy, 14);
        sViewsWithIds.put(R.id.accuracy_imageview, 15);
        sViewsWithIds.put(R.id.accuracy_more_imageview, 16);
        sViewsWithIds.put(R.id.infoline4, 17);
        sViewsWithIds.put(R.id.infoline5, 18);
        sViewsWithIds.put(R.id.infoline9, 19);
        sViewsWithIds.put(R.id.altitude_layout, 20);
        sViewsWithIds.put(R.id.title_altitude, 21);
        sViewsWithIds.put(R.id.altitude_textview, 22);
        sViewsWithIds.put(R.id.altitudeunit_textview, 23);
        sViewsWithIds.put(R.id.infoline6, 24);
        sViewsWithIds.put(R.id.height_layout, 25);
        sViewsWithIds.put(R.id.height_title, 26);
        sViewsWithIds.put(R.id.height_dir, 27);
        sViewsWithIds.put(R.id.height_textview, 28);
        sViewsWithIds.put(R.id.heightunit_textview, 29);
        sViewsWithIds.put(R.id.infoline8, 30);
        sViewsWithIds.put(R.id.magnet_layout, 31);
        sViewsWithIds.put(R.id.magnet_content_layout, 32);
        sViewsWithIds.put(R.id.title_magnetic, 33);
        sViewsWithIds.put(R.id.magnetic_textview, 34);
        sViewsWithIds.put(R.id.magneticunit_textview, 35);
        sViewsWithIds.put(R.id.magnet_alert_imageview, 36);
        sViewsWithIds.put(R.id.infoline7, 37);
        sViewsWithIds.put(R.id.iv_flag, 38);
    }
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;
    /**
     * Typed RelativeLayout because slot 0 is cast to that type; a layout with any other root
     * element would fail this cast during construction.
     */
    private final RelativeLayout root;

    public ViewPageBasicBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 39 is the length of the bindings array: the root in slot 0 plus the 38 id slots from the
        // table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private ViewPageBasicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // accuracyContentLayout comes first but reads slot 13, and infoLine7 reads slot 37 while
        // infoLine8 reads slot 30. The 0 is the local field count, matching the fact that no
        // observables are tracked.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[13]
            , (ImageView) bindings[15]
            , (RelativeLayout) bindings[12]
            , (ImageView) bindings[16]
            , (LinearLayout) bindings[20]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[27]
            , (LinearLayout) bindings[25]
            , (TextView) bindings[28]
            , (TextView) bindings[26]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[29]
            , (ImageButton) bindings[6]
            , (View) bindings[1]
            , (View) bindings[7]
            , (View) bindings[11]
            , (View) bindings[17]
            , (View) bindings[18]
            , (View) bindings[24]
            , (View) bindings[37]
            , (View) bindings[30]
            , (View) bindings[19]
            , (ImageView) bindings[38]
            , (ImageView) bindings[36]
            , (LinearLayout) bindings[32]
            , (RelativeLayout) bindings[31]
            , (TextView) bindings[34]
            , (TextView) bindings[35]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[21]
            , (TextView) bindings[33]
            , (TextView) bindings[3]
            );
        this.root = (RelativeLayout) bindings[0];
        // Clears the tag the inflated root carried, so that setRootTag can attach this binding to
        // the root view.
        this.root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first binding pass, which has nothing to write.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit, then calls requestRebind(). The flag is written under the lock;
     * requestRebind() runs outside it.
     */
    public void invalidateAll() {
        synchronized(this) {
            // After construction, bit 0 is the only flag bit ever set.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * Returning true for every id means an unknown variable id is never reported as rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables; as generated, the call is accepted.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, since there are no values to push to
            // views. hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
