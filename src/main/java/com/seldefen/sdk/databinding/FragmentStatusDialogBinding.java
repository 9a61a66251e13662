/*
 * Binds the views of the fragment_status_dialog layout: success and failure icons, a failureLayout
 * group, a message text, a Lottie progress animation, and close, continue and retry buttons. The
 * inflate overloads create the tree and delegate to bind. bind walks the required ids in order and
 * aborts with an exception naming the first one that is absent; otherwise it passes the found
 * views to the constructor. The object does nothing beyond holding these references.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.seldefen.sdk.R;

/**
 * closeBtn here is a MaterialButton; since bind assigns each found view to its declared type,
 * changing a view's class in the layout without changing its field throws ClassCastException at
 * bind time.
 */
public final class FragmentStatusDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton closeBtn;

  @NonNull
  public final AppCompatImageView completeSuccessIcon;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final AppCompatImageView failureIcon;

  @NonNull
  public final LinearLayout failureLayout;

  /**
   * Nested binding created in bind from the included layout's root view.
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

  @NonNull
  public final TextView message;

  /**
   * Typed as LottieAnimationView, so the layout's view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final LottieAnimationView progressIndicator;

  @NonNull
  public final MaterialButton retryBtn;

  @NonNull
  public final AppCompatImageView successIcon;

  /**
   * Stores the views as given, with no runtime null or type checks beyond the parameter types.
   */
  public FragmentStatusDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton closeBtn, @NonNull AppCompatImageView completeSuccessIcon,
      @NonNull LinearLayout container1, @NonNull MaterialButton continueBtn,
      @NonNull AppCompatImageView failureIcon, @NonNull LinearLayout failureLayout,
      @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen, @NonNull TextView message,
      @NonNull LottieAnimationView progressIndicator, @NonNull MaterialButton retryBtn,
      @NonNull AppCompatImageView successIcon) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.completeSuccessIcon = completeSuccessIcon;
    this.container1 = container1;
    this.continueBtn = continueBtn;
    this.failureIcon = failureIcon;
    this.failureLayout = failureLayout;
    this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
    this.message = message;
    this.progressIndicator = progressIndicator;
    this.retryBtn = retryBtn;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, passing parent only for layout params; attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.fragment_status_dialog, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that a break leaves the missing one here.
    int id;
    // Every break leads past the return to the throw; falling off the end of this block cannot
    // happen.
    missingId: {
      id = R.id.closeBtn;
      MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.completeSuccessIcon;
      AppCompatImageView completeSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (completeSuccessIcon == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.failureIcon;
      AppCompatImageView failureIcon = ViewBindings.findChildViewById(rootView, id);
      if (failureIcon == null) {
        break missingId;
      }

      id = R.id.failureLayout;
      LinearLayout failureLayout = ViewBindings.findChildViewById(rootView, id);
      if (failureLayout == null) {
        break missingId;
      }

      id = R.id.incl_poweredBySeldeFen;
      // Plain View lookup, then the nested bind runs on it before the remaining ids are checked.
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
      LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LottieAnimationView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      MaterialButton retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.successIcon;
      AppCompatImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the layout root to be that class, or
      // ClassCastException is thrown here.
      return new FragmentStatusDialogBinding((ConstraintLayout) rootView, closeBtn,
          completeSuccessIcon, container1, continueBtn, failureIcon, failureLayout,
          binding_inclPoweredBySeldeFen, message, progressIndicator, retryBtn, successIcon);
    }
    // Resolves the int id to a resource name for the message; an unknown id makes getResourceName
    // throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Names only the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
