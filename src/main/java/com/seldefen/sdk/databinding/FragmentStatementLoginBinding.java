/*
 * Holds typed references to the required views of the fragment_statement_login layout, among them
 * a back button, a bank image, a progress bar, a button progress indicator and a dynamic_fields
 * container. The inflate methods build the tree and pass it to bind, while bind alone can wrap a
 * tree that already exists. bind looks up the ids in a fixed order and stops at the first one that
 * is missing, naming it in the exception. Otherwise the constructor stores each reference once,
 * and the object never changes afterwards.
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
 * References are fixed at construction: views added to dynamicFields later are not captured here,
 * only the container itself.
 */
public final class FragmentStatementLoginBinding implements ViewBinding {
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
   * Only the container is bound; its children are not fields of this binding and must be reached
   * through the container.
   */
  @NonNull
  public final LinearLayout dynamicFields;

  /**
   * Nested binding built in bind from the included layout's root view.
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
   * No runtime checks happen here; callers other than bind must pass non-null views from this
   * layout.
   */
  public FragmentStatementLoginBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentStatementLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes cannot be turned into layout params
    // during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatementLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent is passed only so the inflater can derive layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_statement_login, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static FragmentStatementLoginBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it names the missing view.
    int id;
    // Any break skips the return and falls through to the throw after this block.
    missingId: {
      id = R.id.backButton;
      // The null check catches an absent id; a view of the wrong class under this id instead
      // throws ClassCastException on assignment.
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
      // Found as a plain View and then wrapped by the nested binding's bind before the later
      // lookups run.
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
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

      // Requires the root to be a ConstraintLayout; otherwise this cast throws ClassCastException
      // after all lookups have succeeded.
      return new FragmentStatementLoginBinding((ConstraintLayout) rootView, backButton, bankImage,
          buttonPanel, buttonProgressIndicator, closeBtn, continueBtn, dynamicFields,
          binding_inclPoweredBySeldeFen, linearLayout, progressBar, screenTitle, securityMsgTv);
    }
    // Converts the int id into its resource name so the message is readable; an id unknown to
    // these resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
