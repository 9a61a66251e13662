/*
 * Binds the product choice layout, a ConstraintLayout root with a NestedScrollView, a constraint
 * Group, an AutoCompleteTextView, several image and text views, LinearLayouts, an inner
 * ConstraintLayout, a button inside a FrameLayout with a progress indicator, and an included
 * layout held as its own binding. inflate builds R.layout.fragment_product_choice and passes the
 * root to bind. bind resolves sixteen children in field order and builds the binding only when
 * every lookup succeeds; the first missing id ends bind with an exception. The included layout
 * uses the same LayoutPoweredBySeldefenBinding type as the login step two binding.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class FragmentProductChoiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonPanel;

  @NonNull
  public final CircularProgressIndicator buttonProgressIndicator;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final NestedScrollView dataCaptureScrollContainer;

  /**
   * A ConstraintLayout Group is a helper that applies its visibility to the views it references;
   * bind finds it by id like any other child.
   */
  @NonNull
  public final Group headerGroup;

  /**
   * Holds a nested binding; reach the included view itself through
   * inclPoweredBySeldeFen.getRoot().
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

  @NonNull
  public final LinearLayout productInfoSection;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final AutoCompleteTextView productLists;

  @NonNull
  public final MaterialTextView screenTitle;

  @NonNull
  public final MaterialTextView serviceDesc;

  @NonNull
  public final AppCompatImageView serviceImage;

  @NonNull
  public final MaterialTextView stepCountTv;

  @NonNull
  public final LinearLayout stepIndicatorLayout;

  /**
   * This is a ConstraintLayout found below the root ConstraintLayout, so it is a separate object
   * from rootView when constraints are changed.
   */
  @NonNull
  public final ConstraintLayout stepIndicatorSection;

  /**
   * Stores every argument unchecked; only bind guarantees non-null views, so direct callers must
   * supply a nested binding already built with LayoutPoweredBySeldefenBinding.bind.
   */
  public FragmentProductChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout buttonPanel,
      @NonNull CircularProgressIndicator buttonProgressIndicator,
      @NonNull AppCompatImageView closeBtn, @NonNull MaterialButton continueBtn,
      @NonNull NestedScrollView dataCaptureScrollContainer, @NonNull Group headerGroup,
      @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen,
      @NonNull LinearLayout productInfoSection, @NonNull LinearLayout productLayout,
      @NonNull AutoCompleteTextView productLists, @NonNull MaterialTextView screenTitle,
      @NonNull MaterialTextView serviceDesc, @NonNull AppCompatImageView serviceImage,
      @NonNull MaterialTextView stepCountTv, @NonNull LinearLayout stepIndicatorLayout,
      @NonNull ConstraintLayout stepIndicatorSection) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.buttonProgressIndicator = buttonProgressIndicator;
    this.closeBtn = closeBtn;
    this.continueBtn = continueBtn;
    this.dataCaptureScrollContainer = dataCaptureScrollContainer;
    this.headerGroup = headerGroup;
    this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
    this.productInfoSection = productInfoSection;
    this.productLayout = productLayout;
    this.productLists = productLists;
    this.screenTitle = screenTitle;
    this.serviceDesc = serviceDesc;
    this.serviceImage = serviceImage;
    this.stepCountTv = stepCountTv;
    this.stepIndicatorLayout = stepIndicatorLayout;
    this.stepIndicatorSection = stepIndicatorSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to parent afterwards when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductChoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Each miss breaks out with id still naming the view just sought. For example, with
    // buttonPanel through dataCaptureScrollContainer found and headerGroup absent, the message
    // names headerGroup.
    missingId: {
      id = R.id.buttonPanel;
      FrameLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.buttonProgressIndicator;
      CircularProgressIndicator buttonProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgressIndicator == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.dataCaptureScrollContainer;
      NestedScrollView dataCaptureScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataCaptureScrollContainer == null) {
        break missingId;
      }

      id = R.id.headerGroup;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.incl_poweredBySeldeFen;
      // The include is fetched as a plain View; the nested bind below resolves its children.
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
      // This nested bind runs before productInfoSection and the later lookups, so anything it
      // reports about the include comes ahead of misses further down.
      LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

      id = R.id.productInfoSection;
      LinearLayout productInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (productInfoSection == null) {
        break missingId;
      }

      id = R.id.productLayout;
      LinearLayout productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.productLists;
      AutoCompleteTextView productLists = ViewBindings.findChildViewById(rootView, id);
      if (productLists == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      MaterialTextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.serviceDesc;
      MaterialTextView serviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (serviceDesc == null) {
        break missingId;
      }

      id = R.id.serviceImage;
      AppCompatImageView serviceImage = ViewBindings.findChildViewById(rootView, id);
      if (serviceImage == null) {
        break missingId;
      }

      id = R.id.stepCountTv;
      MaterialTextView stepCountTv = ViewBindings.findChildViewById(rootView, id);
      if (stepCountTv == null) {
        break missingId;
      }

      id = R.id.stepIndicatorLayout;
      LinearLayout stepIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.stepIndicatorSection;
      ConstraintLayout stepIndicatorSection = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicatorSection == null) {
        break missingId;
      }

      // This line is reached only after all sixteen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      return new FragmentProductChoiceBinding((ConstraintLayout) rootView, buttonPanel,
          buttonProgressIndicator, closeBtn, continueBtn, dataCaptureScrollContainer, headerGroup,
          binding_inclPoweredBySeldeFen, productInfoSection, productLayout, productLists,
          screenTitle, serviceDesc, serviceImage, stepCountTv, stepIndicatorLayout,
          stepIndicatorSection);
    }
    // getResourceName expands the id into package:id/name for the message, and it throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
