/*
 * Concrete binding for the view_page_gps layout that locates its views by id and passes them to
 * the abstract parent. A static table assigns 29 view ids to slots 1–29 of a 30-slot array. The
 * public constructor lets ViewDataBinding.mapBindings fill that array from the root, with slot 0
 * being the root itself. The private constructor then casts each slot into the parent's fields.
 * With no variables or observables, the dirty flag only tracks pending rebinds: invalidateAll sets
 * it to 0x1 and executeBindings resets it to 0.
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

public class ViewPageGpsBindingImpl extends ViewPageGpsBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // maps each view id of the layout to its index in the bindings array
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are unique and must stay below 30, the array length used in the constructor; slot
        // 0 is left for the root.
        sViewsWithIds.put(R.id.info_line2, 1);
        sViewsWithIds.put(R.id.two_coord_layout, 2);
        sViewsWithIds.put(R.id.latitude_layout, 3);
        sViewsWithIds.put(R.id.latitude_title, 4);
        sViewsWithIds.put(R.id.latitude_textview, 5);
        sViewsWithIds.put(R.id.ib_alert, 6);
        sViewsWithIds.put(R.id.ib_refreshLoc, 7);
        sViewsWithIds.put(R.id.info_line3, 8);
        sViewsWithIds.put(R.id.longitude_layout, 9);
        sViewsWithIds.put(R.id.longitude_title, 10);
        sViewsWithIds.put(R.id.longitude_textview, 11);
        sViewsWithIds.put(R.id.info_line4, 12);
        sViewsWithIds.put(R.id.err_range_layout, 13);
        sViewsWithIds.put(R.id.title_err_range, 14);
        sViewsWithIds.put(R.id.err_range_textview, 15);
        sViewsWithIds.put(R.id.err_rangeunit_textview, 16);
        sViewsWithIds.put(R.id.info_line6, 17);
        sViewsWithIds.put(R.id.pressure_layout, 18);
        sViewsWithIds.put(R.id.title_pressure, 19);
        sViewsWithIds.put(R.id.pressure_textview, 20);
        sViewsWithIds.put(R.id.pressureunit_textview, 21);
        sViewsWithIds.put(R.id.info_line8, 22);
        sViewsWithIds.put(R.id.address_layout, 23);
        sViewsWithIds.put(R.id.address_textview, 24);
        sViewsWithIds.put(R.id.info_line9, 25);
        sViewsWithIds.put(R.id.info_line5, 26);
        sViewsWithIds.put(R.id.info_line1, 27);
        sViewsWithIds.put(R.id.info_line7, 28);
        sViewsWithIds.put(R.id.iv_flag, 29);
    }
    /**
     * All bits set initially, so the binding reads as dirty before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Typed RelativeLayout because slot 0 is cast to it; any other root element would fail at
     * construction.
     */
    private final RelativeLayout root;

    public ViewPageGpsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 30 covers the root in slot 0 plus the 29 id slots listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ViewPageGpsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // addressLayout reads slot 23, infoLine1 reads slot 27 while infoLine2 reads slot 1, and
        // twoCoordLayout, listed last, reads slot 2. The leading 0 is the local field count, since
        // nothing is observed.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[23]
            , (TextView) bindings[24]
            , (LinearLayout) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[7]
            , (View) bindings[27]
            , (View) bindings[1]
            , (View) bindings[8]
            , (View) bindings[12]
            , (View) bindings[26]
            , (View) bindings[17]
            , (View) bindings[28]
            , (View) bindings[22]
            , (View) bindings[25]
            , (ImageView) bindings[29]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[14]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[2]
            );
        this.root = (RelativeLayout) bindings[0];
        // Clears the inflated root's tag so that setRootTag can attach this binding to the root
        // view.
        this.root.setTag(null);
        setRootTag(root);
        // Flags the binding dirty and requests the first pass, which has nothing to write.
        invalidateAll();
    }

    /**
     * Writes the flag under the lock, then calls requestRebind() outside it.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag bit set after construction.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * Every id is accepted, so an unknown variable id is never reported as rejected.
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
            // Resetting to 0 is the entire pass; hasPendingBindings then reports false until
            // invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
}
