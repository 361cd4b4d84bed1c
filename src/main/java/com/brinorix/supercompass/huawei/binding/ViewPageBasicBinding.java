/*
 * Holds typed references to the views of the view_page_basic layout and provides static factories
 * that inflate that layout into such a holder. A caller passes an inflater, an optional parent and
 * an attach flag to inflate. The call reaches ViewDataBinding.inflateInternal, which inflates
 * R.layout.view_page_basic and returns the binding object for it. A concrete subclass passes every
 * view into the protected constructor, which stores each one in a public final field. The
 * references are therefore fixed once construction ends and stay the same for the life of the
 * binding.
 */
package com.brinorix.supercompass.huawei.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.brinorix.supercompass.huawei.R;

/**
 * Abstract so that a subclass decides how the views are located; this class only declares and
 * stores them, and callers read the fields directly.
 */
public abstract class ViewPageBasicBinding extends ViewDataBinding {
  public final LinearLayout accuracyContentLayout;

  public final ImageView accuracyImage;

  public final RelativeLayout accuracyLayout;

  public final ImageView accuracyMoreImage;

  public final LinearLayout altitudeLayout;

  public final TextView altitudeText;

  public final TextView altitudeUnitText;

  public final TextView heightDirText;

  public final LinearLayout heightLayout;

  public final TextView heightText;

  public final TextView heightTitleText;

  public final LinearLayout heightControllerLayout;

  public final TextView heightUnitText;

  public final ImageButton refreshSpeedButton;

  /**
   * The nine infoLine fields are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  public final View infoLine1;

  public final View infoLine2;

  public final View infoLine3;

  public final View infoLine4;

  public final View infoLine5;

  public final View infoLine6;

  public final View infoLine7;

  public final View infoLine8;

  public final View infoLine9;

  public final ImageView flagImage;

  public final ImageView magnetAlertImage;

  public final LinearLayout magnetContentLayout;

  public final RelativeLayout magnetLayout;

  public final TextView magneticText;

  public final TextView magneticUnitText;

  public final LinearLayout speedLayout;

  public final TextView speedText;

  public final TextView speedUnitText;

  public final TextView status1Text;

  public final TextView status2Text;

  public final TextView accuracyTitleText;

  public final TextView altitudeTitleText;

  public final TextView magneticTitleText;

  public final TextView speedTitleText;

  /**
   * The views must arrive in exactly this parameter order. Many parameters share a type, such as
   * the TextView ones, so swapping two of them still compiles but binds the wrong view to a field.
   * _localFieldCount is handed unchanged to ViewDataBinding.
   */
  protected ViewPageBasicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout accuracyContentLayout, ImageView accuracyImage, RelativeLayout accuracyLayout,
      ImageView accuracyMoreImage, LinearLayout altitudeLayout, TextView altitudeText,
      TextView altitudeUnitText, TextView heightDirText, LinearLayout heightLayout,
      TextView heightText, TextView heightTitleText, LinearLayout heightControllerLayout,
      TextView heightUnitText, ImageButton refreshSpeedButton, View infoLine1, View infoLine2,
      View infoLine3, View infoLine4, View infoLine5, View infoLine6, View infoLine7,
      View infoLine8, View infoLine9, ImageView flagImage, ImageView magnetAlertImage,
      LinearLayout magnetContentLayout, RelativeLayout magnetLayout, TextView magneticText,
      TextView magneticUnitText, LinearLayout speedLayout, TextView speedText,
      TextView speedUnitText, TextView status1Text, TextView status2Text,
      TextView accuracyTitleText, TextView altitudeTitleText, TextView magneticTitleText,
      TextView speedTitleText) {
    // Java requires the base constructor to run before any field assignment; it receives the
    // component, the root view and the observed-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.accuracyContentLayout = accuracyContentLayout;
    this.accuracyImage = accuracyImage;
    this.accuracyLayout = accuracyLayout;
    this.accuracyMoreImage = accuracyMoreImage;
    this.altitudeLayout = altitudeLayout;
    this.altitudeText = altitudeText;
    this.altitudeUnitText = altitudeUnitText;
    this.heightDirText = heightDirText;
    this.heightLayout = heightLayout;
    this.heightText = heightText;
    this.heightTitleText = heightTitleText;
    this.heightControllerLayout = heightControllerLayout;
    this.heightUnitText = heightUnitText;
    this.refreshSpeedButton = refreshSpeedButton;
    this.infoLine1 = infoLine1;
    this.infoLine2 = infoLine2;
    this.infoLine3 = infoLine3;
    this.infoLine4 = infoLine4;
    this.infoLine5 = infoLine5;
    this.infoLine6 = infoLine6;
    this.infoLine7 = infoLine7;
    this.infoLine8 = infoLine8;
    this.infoLine9 = infoLine9;
    this.flagImage = flagImage;
    this.magnetAlertImage = magnetAlertImage;
    this.magnetContentLayout = magnetContentLayout;
    this.magnetLayout = magnetLayout;
    this.magneticText = magneticText;
    this.magneticUnitText = magneticUnitText;
    this.speedLayout = speedLayout;
    this.speedText = speedText;
    this.speedUnitText = speedUnitText;
    this.status1Text = status1Text;
    this.status2Text = status2Text;
    this.accuracyTitleText = accuracyTitleText;
    this.altitudeTitleText = altitudeTitleText;
    this.magneticTitleText = magneticTitleText;
    this.speedTitleText = speedTitleText;
  }

  /**
   * Delegates to the four-argument overload with the default component, so both paths share one
   * inflate call.
   */
  public static ViewPageBasicBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The component comes from DataBindingUtil's global default, so callers of this overload never
    // choose one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for direct use, yet the three-argument overload still routes through it, so
   * removing it would break that path as well.
   */
  @Deprecated
  public static ViewPageBasicBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The parent is attached to only when attachToRoot is true. The result is cast to this type,
    // so a layout whose binding is some other class fails here with ClassCastException.
    return (ViewPageBasicBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_page_basic, root, attachToRoot, bindingComponent);
  }
}
