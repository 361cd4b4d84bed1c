/*
 * Holds typed references to the views of the view_page_gps layout: coordinates, pressure, error
 * range, address, nine divider views, a flag image and two image buttons. Callers inflate it
 * through the static inflate methods. These reach ViewDataBinding.inflateInternal with
 * R.layout.view_page_gps, and the result is cast to this type. A subclass supplies every view to
 * the protected constructor, which stores each one once in a public final field.
 */
package com.brinorix.supercompass.huawei.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.brinorix.supercompass.huawei.R;

/**
 * Abstract so that view lookup is left to a subclass; this class only declares and stores the
 * references.
 */
public abstract class ViewPageGpsBinding extends ViewDataBinding {
  public final LinearLayout addressLayout;

  public final TextView addressText;

  public final LinearLayout errRangeLayout;

  public final TextView errRangeText;

  public final TextView errRangeUnitText;

  public final ImageButton alertButton;

  public final ImageButton refreshLocButton;

  /**
   * The infoLine fields are plain View, so only View methods can be called on them without a cast.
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

  public final LinearLayout latitudeLayout;

  public final TextView latitudeText;

  public final TextView latitudeTitleText;

  public final LinearLayout longitudeLayout;

  public final TextView longitudeText;

  public final TextView longitudeTitleText;

  public final LinearLayout pressureLayout;

  public final TextView pressureText;

  public final TextView pressureUnitText;

  public final TextView errRangeTitleText;

  public final TextView pressureTitleText;

  public final LinearLayout twoCoordLayout;

  /**
   * Parameter order is binding: several runs of TextView or View parameters sit side by side, so
   * swapped arguments compile but attach the wrong view to a field.
   */
  protected ViewPageGpsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addressLayout, TextView addressText, LinearLayout errRangeLayout,
      TextView errRangeText, TextView errRangeUnitText, ImageButton alertButton,
      ImageButton refreshLocButton, View infoLine1, View infoLine2, View infoLine3, View infoLine4,
      View infoLine5, View infoLine6, View infoLine7, View infoLine8, View infoLine9,
      ImageView flagImage, LinearLayout latitudeLayout, TextView latitudeText,
      TextView latitudeTitleText, LinearLayout longitudeLayout, TextView longitudeText,
      TextView longitudeTitleText, LinearLayout pressureLayout, TextView pressureText,
      TextView pressureUnitText, TextView errRangeTitleText, TextView pressureTitleText,
      LinearLayout twoCoordLayout) {
    // The base constructor runs first, with the component, root and observed-field count, before
    // any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLayout = addressLayout;
    this.addressText = addressText;
    this.errRangeLayout = errRangeLayout;
    this.errRangeText = errRangeText;
    this.errRangeUnitText = errRangeUnitText;
    this.alertButton = alertButton;
    this.refreshLocButton = refreshLocButton;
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
    this.latitudeLayout = latitudeLayout;
    this.latitudeText = latitudeText;
    this.latitudeTitleText = latitudeTitleText;
    this.longitudeLayout = longitudeLayout;
    this.longitudeText = longitudeText;
    this.longitudeTitleText = longitudeTitleText;
    this.pressureLayout = pressureLayout;
    this.pressureText = pressureText;
    this.pressureUnitText = pressureUnitText;
    this.errRangeTitleText = errRangeTitleText;
    this.pressureTitleText = pressureTitleText;
    this.twoCoordLayout = twoCoordLayout;
  }

  /**
   * Uses DataBindingUtil's default component and forwards to the four-argument form.
   */
  public static ViewPageGpsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for direct callers, yet the three-argument form still depends on it.
   */
  @Deprecated
  public static ViewPageGpsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The layout is attached to root only when attachToRoot is true. The cast throws
    // ClassCastException if the layout's binding is not this type.
    return (ViewPageGpsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_page_gps, root, attachToRoot, bindingComponent);
  }
}
