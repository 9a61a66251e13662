/*
 * Binds the loader dialog layout, whose root is a FrameLayout holding a card and a text view.
 * inflate builds R.layout.fragment_loader_dialog and passes the root to bind. bind resolves both
 * children or throws an exception naming the first one that is missing.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seldefen.sdk.R;

public final class FragmentLoaderDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialCardView loaderCardView;

  @NonNull
  public final TextView message;

  public FragmentLoaderDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView loaderCardView, @NonNull TextView message) {
    this.rootView = rootView;
    this.loaderCardView = loaderCardView;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoaderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoaderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent only supplying layout params; attachToParent then
    // adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_loader_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoaderDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // loaderCardView is checked before message, so when both are absent the exception names
    // loaderCardView.
    missingId: {
      id = R.id.loaderCardView;
      MaterialCardView loaderCardView = ViewBindings.findChildViewById(rootView, id);
      if (loaderCardView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException; the card is one of
      // its children, not the root.
      return new FragmentLoaderDialogBinding((FrameLayout) rootView, loaderCardView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
