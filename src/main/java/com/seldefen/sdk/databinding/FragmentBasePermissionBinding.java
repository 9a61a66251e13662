/*
 * Wraps the inflated permission screen layout in an object with typed fields for its button,
 * notice texts, illustration and included powered-by layout. The inflate methods inflate the
 * layout and pass the root to bind. Callers that already hold a root call bind directly. bind
 * looks up each required child in turn and either returns a filled binding or throws with the name
 * of the first missing view.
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
import com.seldefen.sdk.R;

public final class FragmentBasePermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton ctaButton;

  /**
   * Holds the binding of the included powered-by layout, not the bare View, so its children are
   * reached through this nested object.
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding itemPoweredBy;

  /**
   * Same object as rootView, because bind takes it from a cast of the root.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final TextView permissionNotice;

  @NonNull
  public final TextView permissionNoticeTitle;

  @NonNull
  public final AppCompatImageView screenIllustration;

  /**
   * Stores references with no checks; bind confirms each view exists first.
   */
  public FragmentBasePermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ctaButton, @NonNull LayoutPoweredBySeldefenBinding itemPoweredBy,
      @NonNull ConstraintLayout parentView, @NonNull TextView permissionNotice,
      @NonNull TextView permissionNoticeTitle, @NonNull AppCompatImageView screenIllustration) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.itemPoweredBy = itemPoweredBy;
    this.parentView = parentView;
    this.permissionNotice = permissionNotice;
    this.permissionNoticeTitle = permissionNoticeTitle;
    this.screenIllustration = screenIllustration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_permission, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasePermissionBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that after a break the throw below can name the view
    // that was missing.
    int id;
    // Any null lookup breaks to the throw below; the return is reached only after all five child
    // lookups succeed.
    missingId: {
      id = R.id.ctaButton;
      MaterialButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.itemPoweredBy;
      View itemPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (itemPoweredBy == null) {
        break missingId;
      }
      // Wraps the found include root in its own binding type before going on to the next lookup.
      LayoutPoweredBySeldefenBinding binding_itemPoweredBy = LayoutPoweredBySeldefenBinding.bind(itemPoweredBy);

      // Taken by cast, not by lookup; a root that is not a ConstraintLayout throws a
      // ClassCastException here, after the first two lookups have passed.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.permissionNotice;
      TextView permissionNotice = ViewBindings.findChildViewById(rootView, id);
      if (permissionNotice == null) {
        break missingId;
      }

      id = R.id.permissionNoticeTitle;
      TextView permissionNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionNoticeTitle == null) {
        break missingId;
      }

      id = R.id.screenIllustration;
      AppCompatImageView screenIllustration = ViewBindings.findChildViewById(rootView, id);
      if (screenIllustration == null) {
        break missingId;
      }

      return new FragmentBasePermissionBinding((ConstraintLayout) rootView, ctaButton,
          binding_itemPoweredBy, parentView, permissionNotice, permissionNoticeTitle,
          screenIllustration);
    }
    // For example, if permissionNoticeTitle was missing, id still holds
    // R.id.permissionNoticeTitle, whose full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
