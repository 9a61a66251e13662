/*
 * Wraps the inflated confirmation dialog layout, whose root is a MaterialCardView, in an object
 * with typed fields for its message text, icon and continue button. Both inflate methods end in
 * bind. bind looks up the three children in order and either builds the binding or throws with the
 * name of the first one missing.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.seldefen.sdk.R;

public final class FragmentConfirmedDialogBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView confimMessage;

  @NonNull
  public final AppCompatImageView confirmedIcon;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Stores references with no checks; bind confirms each view exists first.
   */
  public FragmentConfirmedDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView confimMessage, @NonNull AppCompatImageView confirmedIcon,
      @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.confimMessage = confimMessage;
    this.confirmedIcon = confirmedIcon;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirmed_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmedDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any of the three lookups returning null breaks to the throw below, with id still naming the
    // view that failed.
    missingId: {
      id = R.id.confimMessage;
      TextView confimMessage = ViewBindings.findChildViewById(rootView, id);
      if (confimMessage == null) {
        break missingId;
      }

      id = R.id.confirmedIcon;
      AppCompatImageView confirmedIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmedIcon == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a missing child is reported before a
      // root of the wrong type; that case throws a ClassCastException.
      return new FragmentConfirmedDialogBinding((MaterialCardView) rootView, confimMessage,
          confirmedIcon, continueButton);
    }
    // For example, a missing continueButton leaves id at R.id.continueButton, and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
