/*
 * Holds typed references to the inflated "powered by" layout. Either inflate overload inflates the
 * layout unattached, adds it to the parent only when asked, then passes the root to bind. bind
 * looks up the single text child by id and throws if it is absent.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

/**
 * Binding for the "powered by" layout. The root must be a LinearLayout, and it must contain a
 * MaterialTextView with id seldefen_substr_powered_by.
 */
public final class LayoutPoweredBySeldefenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialTextView seldefenSubstrPoweredBy;

  public LayoutPoweredBySeldefenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView seldefenSubstrPoweredBy) {
    this.rootView = rootView;
    this.seldefenSubstrPoweredBy = seldefenSubstrPoweredBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoweredBySeldefenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoweredBySeldefenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent's layout params apply while keeping bind
    // as the one place that checks the child; parent must be non-null whenever attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_powered_by_seldefen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoweredBySeldefenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path below, with id still
    // holding the id that was searched for.
    missingId: {
      id = R.id.seldefen_substr_powered_by;
      MaterialTextView seldefenSubstrPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (seldefenSubstrPoweredBy == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new LayoutPoweredBySeldefenBinding((LinearLayout) rootView, seldefenSubstrPoweredBy);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
