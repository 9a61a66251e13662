/*
 * Wraps the inflated location confirmation layout, whose root is a ScrollView, in an object with
 * typed fields for the address text, the yes and no buttons, their container and an included
 * powered-by layout. Both inflate methods end in bind. bind looks up the five required children in
 * order, then either builds the binding or throws with the name of the first one it could not
 * find.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldefen.sdk.R;

public final class FragmentConfirmLocationBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView address;

  /**
   * Nested binding of the included powered-by layout, through which that layout's own children are
   * reached.
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

  @NonNull
  public final MaterialButton no;

  /**
   * Same ScrollView object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final ScrollView parentView;

  @NonNull
  public final MaterialButton yes;

  @NonNull
  public final LinearLayout yesNoLayout;

  /**
   * Stores references with no checks; bind confirms each view exists before calling this.
   */
  public FragmentConfirmLocationBinding(@NonNull ScrollView rootView, @NonNull TextView address,
      @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen, @NonNull MaterialButton no,
      @NonNull ScrollView parentView, @NonNull MaterialButton yes,
      @NonNull LinearLayout yesNoLayout) {
    this.rootView = rootView;
    this.address = address;
    this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
    this.no = no;
    this.parentView = parentView;
    this.yes = yes;
    this.yesNoLayout = yesNoLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_location, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmLocationBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw below, with id still holding the ID that failed.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.incl_poweredBySeldeFen;
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
      // The include root is wrapped by its own binding type as soon as it is found.
      LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

      id = R.id.no;
      MaterialButton no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      // Taken by cast, not by lookup; a root that is not a ScrollView throws a ClassCastException
      // here.
      ScrollView parentView = (ScrollView) rootView;

      id = R.id.yes;
      MaterialButton yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      id = R.id.yesNoLayout;
      LinearLayout yesNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (yesNoLayout == null) {
        break missingId;
      }

      return new FragmentConfirmLocationBinding((ScrollView) rootView, address,
          binding_inclPoweredBySeldeFen, no, parentView, yes, yesNoLayout);
    }
    // For example, a missing no button leaves id at R.id.no, and its full resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
