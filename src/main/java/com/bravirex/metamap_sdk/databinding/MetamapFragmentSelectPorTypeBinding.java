/*
 * Holds typed references to the views of the select_por_type layout. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up six required descendants and casts
 * the root to its container type before constructing the binding. The first absent view makes bind
 * throw with that view's resource name, so a returned binding has every field set.
 */
package com.bravirex.metamap_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.metamap_sdk.R;
import com.bravirex.sdk_components.widget.MetamapIconButton;
import com.bravirex.sdk_components.widget.appearance.BackgroundConstraintLayout;
import com.bravirex.sdk_components.widget.appearance.LabelTextView;
import com.bravirex.sdk_components.widget.appearance.SubTitleTextView;
import com.bravirex.sdk_components.widget.appearance.TitleTextView;

public final class MetamapFragmentSelectPorTypeBinding implements ViewBinding {
  /**
   * Same object as clSelectPORTypeParentLayout, since bind derives both from the one root view.
   */
  @NonNull
  private final BackgroundConstraintLayout rootView;

  @NonNull
  public final MetamapIconButton btnActionPrimary;

  @NonNull
  public final BackgroundConstraintLayout clSelectPORTypeParentLayout;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final Spinner spinnerProofOfOptionList;

  @NonNull
  public final LabelTextView tvSelectProofOfResidenceOptionHint;

  @NonNull
  public final SubTitleTextView tvSubtitle;

  @NonNull
  public final TitleTextView tvTitle;

  /**
   * Private, so instances come only from bind after all six lookups have returned non-null views.
   */
  private MetamapFragmentSelectPorTypeBinding(@NonNull BackgroundConstraintLayout rootView,
      @NonNull MetamapIconButton btnActionPrimary,
      @NonNull BackgroundConstraintLayout clSelectPORTypeParentLayout, @NonNull ImageView ivMain,
      @NonNull Spinner spinnerProofOfOptionList,
      @NonNull LabelTextView tvSelectProofOfResidenceOptionHint,
      @NonNull SubTitleTextView tvSubtitle, @NonNull TitleTextView tvTitle) {
    this.rootView = rootView;
    this.btnActionPrimary = btnActionPrimary;
    this.clSelectPORTypeParentLayout = clSelectPORTypeParentLayout;
    this.ivMain = ivMain;
    this.spinnerProofOfOptionList = spinnerProofOfOptionList;
    this.tvSelectProofOfResidenceOptionHint = tvSelectProofOfResidenceOptionHint;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BackgroundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetamapFragmentSelectPorTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetamapFragmentSelectPorTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind needs. The parent, if
    // any, only provides layout parameters.
    View root = inflater.inflate(R.layout.metamap_fragment_select_por_type, parent, false);
    // A true flag with a null parent makes addView fail, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetamapFragmentSelectPorTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is assigned before every lookup, so after a break it names the failed view. Falling out
    // of this block is the only way to reach the throw below.
    missingId: {
      id = R.id.btnActionPrimary;
      MetamapIconButton btnActionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPrimary == null) {
        break missingId;
      }

      // The container is the root itself, so no ID search is done. A root of another class throws
      // ClassCastException here rather than the missing-view error.
      BackgroundConstraintLayout clSelectPORTypeParentLayout = (BackgroundConstraintLayout) rootView;

      id = R.id.ivMain;
      ImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.spinnerProofOfOptionList;
      // Lookups only search descendants of rootView. Views are checked in this fixed order, and
      // later ones are not examined once one is missing.
      Spinner spinnerProofOfOptionList = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProofOfOptionList == null) {
        break missingId;
      }

      id = R.id.tvSelectProofOfResidenceOptionHint;
      LabelTextView tvSelectProofOfResidenceOptionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectProofOfResidenceOptionHint == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      SubTitleTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root object fills both the root and the
      // container field.
      return new MetamapFragmentSelectPorTypeBinding((BackgroundConstraintLayout) rootView,
          btnActionPrimary, clSelectPORTypeParentLayout, ivMain, spinnerProofOfOptionList,
          tvSelectProofOfResidenceOptionHint, tvSubtitle, tvTitle);
    }
    // For example, if spinnerProofOfOptionList were absent, id holds R.id.spinnerProofOfOptionList
    // and the message ends with its name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
