/*
 * Binds R.layout.confirm_alert_dialog, whose root is a MaterialCardView: inflate builds the view
 * tree, and bind fetches six children by id in a fixed order and either returns a binding holding
 * them or throws a NullPointerException naming the first absent one.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.seldefen.sdk.R;

/**
 * View binding for the confirmation alert dialog layout.
 */
public final class ConfirmAlertDialogBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final ConstraintLayout buttonsBar;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView messageBody;

  @NonNull
  public final AppCompatImageView messageIcon;

  @NonNull
  public final TextView messageTitle;

  /**
   * Only assigns fields; bind is where every view is checked for presence.
   */
  public ConfirmAlertDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton acceptButton, @NonNull ConstraintLayout buttonsBar,
      @NonNull MaterialButton cancelButton, @NonNull TextView messageBody,
      @NonNull AppCompatImageView messageIcon, @NonNull TextView messageTitle) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.buttonsBar = buttonsBar;
    this.cancelButton = cancelButton;
    this.messageBody = messageBody;
    this.messageIcon = messageIcon;
    this.messageTitle = messageTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root with no LayoutParams until
    // it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false third argument keeps LayoutInflater from attaching, so attachToParent alone
    // decides whether parent.addView runs; parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.confirm_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, acceptButton first; the first null breaks out of this block with
    // id set to that view, so only one missing view is reported per call.
    missingId: {
      id = R.id.acceptButton;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.buttonsBar;
      ConstraintLayout buttonsBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.messageBody;
      TextView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.messageIcon;
      AppCompatImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a root that is not a
      // MaterialCardView fails with ClassCastException rather than the missing-view message.
      return new ConfirmAlertDialogBinding((MaterialCardView) rootView, acceptButton, buttonsBar,
          cancelButton, messageBody, messageIcon, messageTitle);
    }
    // Example: if messageIcon is absent, id is R.id.messageIcon when the break happens,
    // messageTitle is never looked up, and the message names messageIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
