/*
 * Wires the RoadMapFragment's view fields to children of its layout, and clears them again later.
 * The constructor looks up each field by resource id in the given root view and assigns it
 * directly onto the fragment. unbind sets each of those fields back to null. An instance binds one
 * fragment once, and unbind may be called only once per instance.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.angke.brinorix.baseutil.CompassView;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.views.CompassRotationViews;

public class RoadMapFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value afterwards marks the bindings as cleared.
   */
  private RoadMapFragment target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType. It throws IllegalStateException naming
   * the field when the id is absent from source or the view is not of the requested class, so the
   * layout must contain all these ids with matching types.
   */
  public RoadMapFragment_ViewBinding(RoadMapFragment target, View source) {
    this.target = target;

    // Two separate CompassView fields, each read from its own id.
    target.compassview = Utils.findRequiredViewAsType(source, R.id.compassview, "field 'compassview'", CompassView.class);
    target.compassview1 = Utils.findRequiredViewAsType(source, R.id.compassview1, "field 'compassview1'", CompassView.class);
    target.ll_roadmap = Utils.findRequiredViewAsType(source, R.id.ll_roadmap, "field 'll_roadmap'", LinearLayout.class);
    target.tvDegree = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'tvDegree'", TextView.class);
    target.ivHorline = Utils.findRequiredViewAsType(source, R.id.iv_horline, "field 'ivHorline'", ImageView.class);
    target.ivVerline = Utils.findRequiredViewAsType(source, R.id.iv_verline, "field 'ivVerline'", ImageView.class);
    // The needle is cast to CompassRotationViews, so iv_needle in the layout must be that view
    // class and not a plain ImageView.
    target.ivNeedle = Utils.findRequiredViewAsType(source, R.id.iv_needle, "field 'ivNeedle'", CompassRotationViews.class);
    // Each of these controls comes as an ImageButton paired with a FrameLayout from the matching
    // fl_ id.
    target.ibSwitchtocompassfragment = Utils.findRequiredViewAsType(source, R.id.ib_switchtocompassfragment, "field 'ibSwitchtocompassfragment'", ImageButton.class);
    target.flSwitchtocompassfragment = Utils.findRequiredViewAsType(source, R.id.fl_switchtocompassfragment, "field 'flSwitchtocompassfragment'", FrameLayout.class);
    target.ibSwitchtomap = Utils.findRequiredViewAsType(source, R.id.ib_switchtomap, "field 'ibSwitchtomap'", ImageButton.class);
    target.flSwitchtomap = Utils.findRequiredViewAsType(source, R.id.fl_switchtomap, "field 'flSwitchtomap'", FrameLayout.class);
    target.ibHidecompass = Utils.findRequiredViewAsType(source, R.id.ib_hidecompass, "field 'ibHidecompass'", ImageButton.class);
    target.flHidecompass = Utils.findRequiredViewAsType(source, R.id.fl_hidecompass, "field 'flHidecompass'", FrameLayout.class);
    target.ibZoom = Utils.findRequiredViewAsType(source, R.id.ib_zoom, "field 'ibZoom'", ImageButton.class);
    // Several field names differ from their ids: compassButton reads R.id.compass, pointerButton
    // reads R.id.pointer and shareButton reads R.id.share.
    target.compassButton = Utils.findRequiredViewAsType(source, R.id.compass, "field 'compassButton'", ImageView.class);
    target.mapButton = Utils.findRequiredViewAsType(source, R.id.mapButton, "field 'mapButton'", ImageView.class);
    target.pointerButton = Utils.findRequiredViewAsType(source, R.id.pointer, "field 'pointerButton'", ImageView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.share, "field 'shareButton'", ImageView.class);
    target.zoomButton = Utils.findRequiredViewAsType(source, R.id.zoom, "field 'zoomButton'", ImageView.class);
    target.pointer2Button = Utils.findRequiredViewAsType(source, R.id.pointer2, "field 'pointer2Button'", ImageView.class);
    target.zoom2Button = Utils.findRequiredViewAsType(source, R.id.zoom2, "field 'zoom2Button'", ImageView.class);
    target.ivSpliter = Utils.findRequiredViewAsType(source, R.id.iv_spliter, "field 'ivSpliter'", ImageView.class);
    // The _map fields repeat the line, needle and hide-control pattern above under their own ids,
    // again with the needle typed as CompassRotationViews.
    target.ivHorlineMap = Utils.findRequiredViewAsType(source, R.id.iv_horline_map, "field 'ivHorlineMap'", ImageView.class);
    target.ivVerlineMap = Utils.findRequiredViewAsType(source, R.id.iv_verline_map, "field 'ivVerlineMap'", ImageView.class);
    target.ivNeedleMap = Utils.findRequiredViewAsType(source, R.id.iv_needle_map, "field 'ivNeedleMap'", CompassRotationViews.class);
    target.ibHidecompassMap = Utils.findRequiredViewAsType(source, R.id.ib_hidecompass_map, "field 'ibHidecompassMap'", ImageButton.class);
    target.flHidecompassMap = Utils.findRequiredViewAsType(source, R.id.fl_hidecompass_map, "field 'flHidecompassMap'", FrameLayout.class);
    // ibMapMode is typed as ImageView, not ImageButton.
    target.ibMapMode = Utils.findRequiredViewAsType(source, R.id.ib_mapMode, "field 'ibMapMode'", ImageView.class);
    target.flMapmode = Utils.findRequiredViewAsType(source, R.id.fl_mapmode, "field 'flMapmode'", FrameLayout.class);
    target.fl_real = Utils.findRequiredViewAsType(source, R.id.fl_real, "field 'fl_real'", FrameLayout.class);
    target.northIndicator = Utils.findRequiredViewAsType(source, R.id.northIndicator, "field 'northIndicator'", ImageView.class);
    // rlMap is bound to R.id.ll_map and typed as LinearLayout.
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.ll_map, "field 'rlMap'", LinearLayout.class);
    target.iv_real = Utils.findRequiredViewAsType(source, R.id.iv_real, "field 'iv_real'", ImageView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.ivFlag1 = Utils.findRequiredViewAsType(source, R.id.iv_flag1, "field 'ivFlag1'", ImageView.class);
  }

  /**
   * Calling unbind a second time throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    RoadMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding holds no
    // fragment afterwards.
    this.target = null;

    // Nulling every field releases the fragment's references to the old view tree. The fragment
    // must not use these fields until it is bound again.
    target.compassview = null;
    target.compassview1 = null;
    target.ll_roadmap = null;
    target.tvDegree = null;
    target.ivHorline = null;
    target.ivVerline = null;
    target.ivNeedle = null;
    target.ibSwitchtocompassfragment = null;
    target.flSwitchtocompassfragment = null;
    target.ibSwitchtomap = null;
    target.flSwitchtomap = null;
    target.ibHidecompass = null;
    target.flHidecompass = null;
    target.ibZoom = null;
    target.compassButton = null;
    target.mapButton = null;
    target.pointerButton = null;
    target.shareButton = null;
    target.zoomButton = null;
    target.pointer2Button = null;
    target.zoom2Button = null;
    target.ivSpliter = null;
    target.ivHorlineMap = null;
    target.ivVerlineMap = null;
    target.ivNeedleMap = null;
    target.ibHidecompassMap = null;
    target.flHidecompassMap = null;
    target.ibMapMode = null;
    target.flMapmode = null;
    target.fl_real = null;
    target.northIndicator = null;
    target.rlMap = null;
    target.iv_real = null;
    target.ivFlag = null;
    target.ivFlag1 = null;
  }
}
