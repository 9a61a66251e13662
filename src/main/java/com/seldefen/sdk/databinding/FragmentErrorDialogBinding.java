/*
 * Wraps the error dialog card layout: inflate builds R.layout.fragment_error_dialog and hands the
 * root to bind, which finds six children by id and keeps them with the card root in final fields.
 * Inflating and binding an existing view tree both end in bind, so they fail alike when a child is
 * absent. A returned binding always holds all six views.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.seldefen.sdk.R;

public final class FragmentErrorDialogBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final LinearLayoutCompat buttonsBar;

  @NonNull
  public final TextView messageBody;

  @NonNull
  public final AppCompatImageView messageIcon;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final MaterialButton otherButton;

  public FragmentErrorDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton acceptButton, @NonNull LinearLayoutCompat buttonsBar,
      @NonNull TextView messageBody, @NonNull AppCompatImageView messageIcon,
      @NonNull TextView messageTitle, @NonNull MaterialButton otherButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.buttonsBar = buttonsBar;
    this.messageBody = messageBody;
    this.messageIcon = messageIcon;
    this.messageTitle = messageTitle;
    this.otherButton = otherButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached separately below, and a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // A null lookup breaks out of this labeled block past the return, so the code after the block
    // runs only on a miss; with acceptButton found but buttonsBar absent, id is R.id.buttonsBar
    // when the exception is built.
    missingId: {
      id = R.id.acceptButton;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.buttonsBar;
      LinearLayoutCompat buttonsBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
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

      id = R.id.otherButton;
      MaterialButton otherButton = ViewBindings.findChildViewById(rootView, id);
      if (otherButton == null) {
        break missingId;
      }

      // The layout's root must be a MaterialCardView, or this cast throws ClassCastException.
      return new FragmentErrorDialogBinding((MaterialCardView) rootView, acceptButton, buttonsBar,
          messageBody, messageIcon, messageTitle, otherButton);
    }
    // getResourceName expands the numeric id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
