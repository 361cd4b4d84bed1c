/*
 * Maps two data-binding layouts to their generated binding classes. A layout resource id is first
 * turned into a small internal id through layoutIds. The root view's tag is then checked against
 * the expected "layout/..._0" string before the binding is built. Layouts it doesn't know yield
 * null. collectDependencies hands the base adapters mapper to the binding framework alongside this
 * one.
 */
package com.brinorix.supercompass.huawei;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.brinorix.supercompass.huawei.binding.ViewPageBasicBindingImpl;
import com.brinorix.supercompass.huawei.binding.ViewPageGpsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class LayoutDataBinderMapper extends DataBinderMapper {
    /**
     * Internal ids start at 1 because SparseIntArray.get returns 0 for unknown keys, so 0 means
     * the layout isn't handled here.
     */
    private static final int LAYOUT_VIEWPAGEBASIC = 1;
    private static final int LAYOUT_VIEWPAGEGPS = 2;

    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.view_page_basic, LAYOUT_VIEWPAGEBASIC);
        layoutIds.put(R.layout.view_page_gps, LAYOUT_VIEWPAGEGPS);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            // A bound root view carries a tag such as "layout/view_page_basic_0". A missing tag
            // raises RuntimeException and any other tag IllegalArgumentException.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(id) {
                case LAYOUT_VIEWPAGEBASIC: {
                    if("layout/view_page_basic_0".equals(tag)) {
                        return new ViewPageBasicBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_page_basic is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWPAGEGPS: {
                    if("layout/view_page_gps_0".equals(tag)) {
                        return new ViewPageGpsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_page_gps is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Builds no binding from a view array: after the tag check it returns null for every
        // layout.
        if(views == null || views.length == 0) {
            return null;
        }
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Maps a root tag back to its layout id, and 0 for tags of other layouts.
        if ("layout/view_page_basic_0".equals(tag)) {
            return R.layout.view_page_basic;
        }
        if ("layout/view_page_gps_0".equals(tag)) {
            return R.layout.view_page_gps;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The layouts declare no variables, so BR holds only _all (0).
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Chains the base adapters mapper so layouts registered there resolve too.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }
}
