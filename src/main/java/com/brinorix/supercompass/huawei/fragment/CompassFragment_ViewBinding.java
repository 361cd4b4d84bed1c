/*
 * Binds the views of a CompassFragment layout to that fragment's fields and releases them again,
 * in the ButterKnife binder pattern. The constructor looks up each view by resource id inside the
 * given source view and assigns it to the matching field on the target, checking its type.
 * unbind() sets each of those same fields back to null, in the same order, and drops the target
 * reference. A binder is therefore used once: construct it after the layout is inflated, then call
 * unbind() once when the views go away.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.angke.brinorix.baseutil.CompassView;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.compassdrawer.CompassView2;
import com.brinorix.supercompass.huawei.views.CompassRotationViews;
import com.brinorix.supercompass.huawei.views.NoScrollFrameLayout;
import com.brinorix.supercompass.huawei.views.SizeNotiRelativeLayout;

public class CompassFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null by unbind(), which is how a second
   * unbind is detected.
   */
  private CompassFragment target;

  /**
   * Must run after the layout that contains all these ids is inflated into source. Each lookup
   * fails with an exception, using the quoted field description in its message, if the id is
   * absent or the view is not of the requested class.
   */
  public CompassFragment_ViewBinding(CompassFragment target, View source) {
    this.target = target;

    // Two compass views are bound here: compassview as CompassView2 and compassviewReal as
    // CompassView, each from its own id.
    target.compassview = Utils.findRequiredViewAsType(source, R.id.compassview, "field 'compassview'", CompassView2.class);
    target.compassviewReal = Utils.findRequiredViewAsType(source, R.id.compassviewReal, "field 'compassviewReal'", CompassView.class);
    target.znzImage = Utils.findRequiredViewAsType(source, R.id.znzImage, "field 'znzImage'", CompassRotationViews.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", CompassRotationViews.class);
    target.clickImage = Utils.findRequiredViewAsType(source, R.id.clickImage, "field 'clickImage'", ImageView.class);
    target.menuCameraMap = Utils.findRequiredViewAsType(source, R.id.menuCameraMap, "field 'menuCameraMap'", ImageButton.class);
    target.mapButton = Utils.findRequiredViewAsType(source, R.id.mapButton, "field 'mapButton'", ImageButton.class);
    target.skinButton = Utils.findRequiredViewAsType(source, R.id.skinButton, "field 'skinButton'", ImageButton.class);
    // The field name and the id differ here: newsButton is bound to the view with id northButton.
    target.newsButton = Utils.findRequiredViewAsType(source, R.id.northButton, "field 'newsButton'", ImageButton.class);
    target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", SizeNotiRelativeLayout.class);
    // Bound as Button even though the field and id names end in textview; the layout view must be
    // a Button or a subclass of it.
    target.calibrateTextview = Utils.findRequiredViewAsType(source, R.id.calibrate_textview, "field 'calibrateTextview'", Button.class);
    target.azimuthTypeTextview = Utils.findRequiredViewAsType(source, R.id.azimuth_type_textview, "field 'azimuthTypeTextview'", TextView.class);
    target.azimuthTextview = Utils.findRequiredViewAsType(source, R.id.azimuth_textview, "field 'azimuthTextview'", TextView.class);
    target.directionTextview = Utils.findRequiredViewAsType(source, R.id.direction_textview, "field 'directionTextview'", TextView.class);
    target.azimuthLayout = Utils.findRequiredViewAsType(source, R.id.azimuth_layout, "field 'azimuthLayout'", LinearLayout.class);
    // Also bound as a Button despite its textview name.
    target.holdTextview = Utils.findRequiredViewAsType(source, R.id.hold_textview, "field 'holdTextview'", Button.class);
    target.buttonGroupLayout = Utils.findRequiredViewAsType(source, R.id.button_group_layout, "field 'buttonGroupLayout'", LinearLayout.class);
    // A nested ViewPager inside the compass layout, separate from the outer pager that holds the
    // compass and level pages.
    target.infoViewpager = Utils.findRequiredViewAsType(source, R.id.info_viewpager, "field 'infoViewpager'", ViewPager.class);
    target.infoPageindicator = Utils.findRequiredViewAsType(source, R.id.info_pageindicator, "field 'infoPageindicator'", LinearLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    target.compassBelowLayout = Utils.findRequiredViewAsType(source, R.id.compass_below_layout, "field 'compassBelowLayout'", LinearLayout.class);
    target.rl_cp = Utils.findRequiredViewAsType(source, R.id.rl_cp, "field 'rl_cp'", RelativeLayout.class);
    target.fl_compass = Utils.findRequiredViewAsType(source, R.id.fl_compass, "field 'fl_compass'", FrameLayout.class);
    target.rl_crossline = Utils.findRequiredViewAsType(source, R.id.rl_crossline, "field 'rl_crossline'", RelativeLayout.class);
    target.rl_real = Utils.findRequiredViewAsType(source, R.id.rl_real, "field 'rl_real'", RelativeLayout.class);
    target.rl_text = Utils.findRequiredViewAsType(source, R.id.rl_text, "field 'rl_text'", RelativeLayout.class);
    target.ll_compassmain = Utils.findRequiredViewAsType(source, R.id.ll_compassmain, "field 'll_compassmain'", LinearLayout.class);
    // Requires the view with id fl_real to be a NoScrollFrameLayout, not a plain FrameLayout.
    target.fl_real = Utils.findRequiredViewAsType(source, R.id.fl_real, "field 'fl_real'", NoScrollFrameLayout.class);
    target.tv_degree = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'tv_degree'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.iv_leftarrow = Utils.findRequiredViewAsType(source, R.id.iv_leftarrow, "field 'iv_leftarrow'", ImageView.class);
    target.iv_rightarrow = Utils.findRequiredViewAsType(source, R.id.iv_rightarrow, "field 'iv_rightarrow'", ImageView.class);
    target.ll_rlinfo = Utils.findRequiredViewAsType(source, R.id.ll_rlinfo, "field 'll_rlinfo'", LinearLayout.class);
    target.ll_rlinfo1 = Utils.findRequiredViewAsType(source, R.id.ll_rlinfo1, "field 'll_rlinfo1'", LinearLayout.class);
    // Each info row is bound in two sets: a plain field and a twin ending in 1, for latitude,
    // longitude, pressure, altitude and address. Each set has a label and a value, and pressure
    // and altitude also have a unit.
    target.tv_lat = Utils.findRequiredViewAsType(source, R.id.tv_lat, "field 'tv_lat'", TextView.class);
    target.tv_lat1 = Utils.findRequiredViewAsType(source, R.id.tv_lat1, "field 'tv_lat1'", TextView.class);
    target.tv_lat_value = Utils.findRequiredViewAsType(source, R.id.tv_lat_value, "field 'tv_lat_value'", TextView.class);
    target.tv_lat_value1 = Utils.findRequiredViewAsType(source, R.id.tv_lat_value1, "field 'tv_lat_value1'", TextView.class);
    target.tv_lng = Utils.findRequiredViewAsType(source, R.id.tv_lng, "field 'tv_lng'", TextView.class);
    target.tv_lng1 = Utils.findRequiredViewAsType(source, R.id.tv_lng1, "field 'tv_lng1'", TextView.class);
    target.tv_lng_value = Utils.findRequiredViewAsType(source, R.id.tv_lng_value, "field 'tv_lng_value'", TextView.class);
    target.tv_lng_value1 = Utils.findRequiredViewAsType(source, R.id.tv_lng_value1, "field 'tv_lng_value1'", TextView.class);
    target.tv_pre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tv_pre'", TextView.class);
    target.tv_pre1 = Utils.findRequiredViewAsType(source, R.id.tv_pre1, "field 'tv_pre1'", TextView.class);
    target.tv_pre_value = Utils.findRequiredViewAsType(source, R.id.tv_pre_value, "field 'tv_pre_value'", TextView.class);
    target.tv_pre_value1 = Utils.findRequiredViewAsType(source, R.id.tv_pre_value1, "field 'tv_pre_value1'", TextView.class);
    target.tv_pre_unit = Utils.findRequiredViewAsType(source, R.id.tv_pre_unit, "field 'tv_pre_unit'", TextView.class);
    target.tv_pre_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_pre_unit1, "field 'tv_pre_unit1'", TextView.class);
    target.tv_alti = Utils.findRequiredViewAsType(source, R.id.tv_alti, "field 'tv_alti'", TextView.class);
    target.tv_alti1 = Utils.findRequiredViewAsType(source, R.id.tv_alti1, "field 'tv_alti1'", TextView.class);
    target.tv_alti_value = Utils.findRequiredViewAsType(source, R.id.tv_alti_value, "field 'tv_alti_value'", TextView.class);
    target.tv_alti_value1 = Utils.findRequiredViewAsType(source, R.id.tv_alti_value1, "field 'tv_alti_value1'", TextView.class);
    target.tv_alti_unit = Utils.findRequiredViewAsType(source, R.id.tv_alti_unit, "field 'tv_alti_unit'", TextView.class);
    target.tv_alti_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_alti_unit1, "field 'tv_alti_unit1'", TextView.class);
    // Address fields are listed in label, value, then label1, value1 order, unlike the other rows,
    // which bind both labels before both values.
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_address_value = Utils.findRequiredViewAsType(source, R.id.tv_address_value, "field 'tv_address_value'", TextView.class);
    target.tv_address1 = Utils.findRequiredViewAsType(source, R.id.tv_address1, "field 'tv_address1'", TextView.class);
    target.tv_address_value1 = Utils.findRequiredViewAsType(source, R.id.tv_address_value1, "field 'tv_address_value1'", TextView.class);
    target.ib_changecolor = Utils.findRequiredViewAsType(source, R.id.ib_changecolor, "field 'ib_changecolor'", ImageButton.class);
    target.ib_screenshot = Utils.findRequiredViewAsType(source, R.id.ib_screenshot, "field 'ib_screenshot'", ImageButton.class);
    // This is the last binding; unbind() clears the fields in the same order from compassview
    // through iv_real.
    target.iv_real = Utils.findRequiredViewAsType(source, R.id.iv_real, "field 'iv_real'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local first so the field can be cleared before the fragment's views
    // are released.
    CompassFragment target = this.target;
    // A second call finds target already null and throws, so each binder can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binder no longer holds on to the fragment.
    this.target = null;

    // Setting the fields to null drops the fragment's references to the old view tree. Until it is
    // bound again, any code that reads these fields gets null.
    target.compassview = null;
    target.compassviewReal = null;
    target.znzImage = null;
    target.logoImage = null;
    target.clickImage = null;
    target.menuCameraMap = null;
    target.mapButton = null;
    target.skinButton = null;
    target.newsButton = null;
    target.relativeLayout1 = null;
    target.calibrateTextview = null;
    target.azimuthTypeTextview = null;
    target.azimuthTextview = null;
    target.directionTextview = null;
    target.azimuthLayout = null;
    target.holdTextview = null;
    target.buttonGroupLayout = null;
    target.infoViewpager = null;
    target.infoPageindicator = null;
    target.infoLayout = null;
    target.compassBelowLayout = null;
    target.rl_cp = null;
    target.fl_compass = null;
    target.rl_crossline = null;
    target.rl_real = null;
    target.rl_text = null;
    target.ll_compassmain = null;
    target.fl_real = null;
    target.tv_degree = null;
    target.tv_info = null;
    target.iv_leftarrow = null;
    target.iv_rightarrow = null;
    target.ll_rlinfo = null;
    target.ll_rlinfo1 = null;
    target.tv_lat = null;
    target.tv_lat1 = null;
    target.tv_lat_value = null;
    target.tv_lat_value1 = null;
    target.tv_lng = null;
    target.tv_lng1 = null;
    target.tv_lng_value = null;
    target.tv_lng_value1 = null;
    target.tv_pre = null;
    target.tv_pre1 = null;
    target.tv_pre_value = null;
    target.tv_pre_value1 = null;
    target.tv_pre_unit = null;
    target.tv_pre_unit1 = null;
    target.tv_alti = null;
    target.tv_alti1 = null;
    target.tv_alti_value = null;
    target.tv_alti_value1 = null;
    target.tv_alti_unit = null;
    target.tv_alti_unit1 = null;
    target.tv_address = null;
    target.tv_address_value = null;
    target.tv_address1 = null;
    target.tv_address_value1 = null;
    target.ib_changecolor = null;
    target.ib_screenshot = null;
    // After this line no field set in the constructor still refers to a view from source.
    target.iv_real = null;
  }
}
