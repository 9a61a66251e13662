/*
 * Binds a hint item whose views are inflated directly into a parent supplied by the caller, so
 * that parent, not an inflated root, becomes the binding's root. The only inflate overload
 * attaches the layout and then hands the parent to bind. bind finds four required descendants or
 * throws naming the first missing one.
 */
package com.bravirex.metamap_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.metamap_sdk.R;
import com.bravirex.sdk_components.widget.appearance.BodyTextView;
import com.bravirex.sdk_components.widget.appearance.BorderSeparatorView;

import java.util.Objects;

public final class MetamapLivenessHintItemBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent the views were inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BorderSeparatorView bottomDivider;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final BorderSeparatorView topDivider;

  @NonNull
  public final BodyTextView tvHint;

  private MetamapLivenessHintItemBinding(@NonNull View rootView,
      @NonNull BorderSeparatorView bottomDivider, @NonNull ImageView ivHint,
      @NonNull BorderSeparatorView topDivider, @NonNull BodyTextView tvHint) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.ivHint = ivHint;
    this.topDivider = topDivider;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MetamapLivenessHintItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required, since the views are attached to it and it serves as the root that bind
    // searches.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the parent. Its return value is unused because the
    // parent is already known to be the root.
    inflater.inflate(R.layout.metamap_liveness_hint_item, parent);
    // bind searches the whole parent. If the parent already holds views with these IDs, the
    // lookups may return those views instead of the newly added ones.
    return bind(parent);
  }

  @NonNull
  public static MetamapLivenessHintItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is updated before each search, so a break leaves it naming the absent view for the
    // message below.
    missingId: {
      id = R.id.bottomDivider;
      BorderSeparatorView bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.ivHint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.topDivider;
      BorderSeparatorView topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvHint;
      BodyTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all four descendants were found, in the order bottomDivider, ivHint,
      // topDivider, tvHint.
      return new MetamapLivenessHintItemBinding((View) rootView, bottomDivider, ivHint, topDivider,
          tvHint);
    }
    // A missing ivHint, for example, yields a message ending with its name in package:id/ivHint
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
