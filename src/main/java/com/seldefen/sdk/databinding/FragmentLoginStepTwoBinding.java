/*
 * Binds the second login step layout, a ConstraintLayout root holding three image views, two text
 * views, a progress bar, a button inside a FrameLayout with a circular progress indicator, two
 * LinearLayouts and an included layout. inflate builds R.layout.fragment_login_step_two and hands
 * the root to bind. bind looks up twelve children by id and wraps the include in
 * LayoutPoweredBySeldefenBinding before the remaining lookups. It constructs the binding only
 * after every lookup has returned a view, so all fields of a returned binding are non-null.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

/**
 * Binds R.layout.fragment_login_step_two, including a nested LayoutPoweredBySeldefenBinding for the
 * included layout. Every view must be present, or bind throws before any binding exists.
 */
public final class FragmentLoginStepTwoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView bankImage;

  @NonNull
  public final FrameLayout buttonPanel;

  @NonNull
  public final CircularProgressIndicator buttonProgressIndicator;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final MaterialButton continueBtn;

  /**
   * The resource id for this field is dynamic_fields, not the field name, so search the layout for
   * dynamic_fields when renaming or moving it.
   */
  @NonNull
  public final LinearLayout dynamicFields;

  /**
   * This field is a binding, not a view. Its getRoot() returns the included view found under
   * incl_poweredBySeldeFen.
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView screenTitle;

  @NonNull
  public final MaterialTextView securityMsgTv;

  /**
   * Takes the nested binding rather than the include's root view; build it with
   * LayoutPoweredBySeldefenBinding.bind first, as bind does, since nothing here checks the
   * arguments.
   */
  public FragmentLoginStepTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView bankImage,
      @NonNull FrameLayout buttonPanel,
      @NonNull CircularProgressIndicator buttonProgressIndicator,
      @NonNull AppCompatImageView closeBtn, @NonNull MaterialButton continueBtn,
      @NonNull LinearLayout dynamicFields,
      @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen,
      @NonNull LinearLayout linearLayout, @NonNull ProgressBar progressBar,
      @NonNull MaterialTextView screenTitle, @NonNull MaterialTextView securityMsgTv) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bankImage = bankImage;
    this.buttonPanel = buttonPanel;
    this.buttonProgressIndicator = buttonProgressIndicator;
    this.closeBtn = closeBtn;
    this.continueBtn = continueBtn;
    this.dynamicFields = dynamicFields;
    this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.screenTitle = screenTitle;
    this.securityMsgTv = securityMsgTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent adds the root afterwards, and a true
    // value requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginStepTwoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Lookups follow field order, and the first null breaks out with id naming it. For example,
    // with backButton and bankImage found but buttonPanel absent, id is R.id.buttonPanel.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bankImage;
      AppCompatImageView bankImage = ViewBindings.findChildViewById(rootView, id);
      if (bankImage == null) {
        break missingId;
      }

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

      id = R.id.dynamic_fields;
      LinearLayout dynamicFields = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFields == null) {
        break missingId;
      }

      id = R.id.incl_poweredBySeldeFen;
      // The include is fetched as a plain View and then wrapped by the nested binding below.
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
      // The nested bind runs before linearLayout and the later views are looked up, so anything it
      // reports about the included layout comes ahead of a missing view further down this list.
      LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      MaterialTextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.securityMsgTv;
      MaterialTextView securityMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (securityMsgTv == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups succeeded; the root must be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentLoginStepTwoBinding((ConstraintLayout) rootView, backButton, bankImage,
          buttonPanel, buttonProgressIndicator, closeBtn, continueBtn, dynamicFields,
          binding_inclPoweredBySeldeFen, linearLayout, progressBar, screenTitle, securityMsgTv);
    }
    // getResourceName gives the full package:id/name, so a missing dynamicFields is reported as
    // id/dynamic_fields, not by its field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
