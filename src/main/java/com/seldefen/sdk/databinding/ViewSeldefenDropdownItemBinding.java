/*
 * Binds the dropdown item layout, whose root view is itself the MaterialTextView used as the
 * label. inflate loads it unattached, adds it to the parent on request, and bind wraps the root.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class ViewSeldefenDropdownItemBinding implements ViewBinding {
  @NonNull
  public final MaterialTextView rootView;

  /**
   * Refers to the same object as rootView, since bind reuses the root as the label.
   */
  @NonNull
  public final MaterialTextView textViewLabel;

  public ViewSeldefenDropdownItemBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView textViewLabel) {
    this.rootView = rootView;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeldefenDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeldefenDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_seldefen_dropdown_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeldefenDropdownItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused rather than looked up by id, so there is no missing-view check; a root
    // that is not a MaterialTextView fails this cast with ClassCastException.
    MaterialTextView textViewLabel = (MaterialTextView) rootView;

    return new ViewSeldefenDropdownItemBinding((MaterialTextView) rootView, textViewLabel);
  }
}
