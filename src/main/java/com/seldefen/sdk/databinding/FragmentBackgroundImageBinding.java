/*
 * Wraps the inflated background image layout in an object whose final fields give typed access to
 * each named child view, so callers avoid repeated lookups and casts. There are two ways to get
 * one: inflate the layout with an inflate method, or pass an already inflated root to bind. Both
 * end in bind, which looks up every required child in turn. It either builds the binding or throws
 * with the name of the first view it could not find. After construction the object only holds
 * references and keeps no other state.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.seldefen.sdk.R;

public final class FragmentBackgroundImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the binding of the included loader layout rather than a plain View, so that layout's own
   * children are reached through this nested object.
   */
  @NonNull
  public final AppLoaderBinding appLoader;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RelativeLayout boxLayoutForPoweredBySeldefen;

  @NonNull
  public final ShapeableImageView cameraImage;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind fills it by casting the
   * root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final MaterialButton reTakePhotoBtn;

  @NonNull
  public final LinearLayout retakeNextBtnHolder;

  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final LinearLayout stepSeekBarCounter;

  @NonNull
  public final MaterialButton submitBtn;

  @NonNull
  public final MaterialButton takePhotoBtn;

  /**
   * Stores the given references as they are, with no checks; bind is the path that confirms each
   * view exists before calling this.
   */
  public FragmentBackgroundImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppLoaderBinding appLoader, @NonNull AppCompatImageView backButton,
      @NonNull RelativeLayout boxLayoutForPoweredBySeldefen,
      @NonNull ShapeableImageView cameraImage, @NonNull ProgressBar loadingProgress,
      @NonNull ConstraintLayout parentView, @NonNull PreviewView preview,
      @NonNull MaterialButton reTakePhotoBtn, @NonNull LinearLayout retakeNextBtnHolder,
      @NonNull ProgressBar seekBar, @NonNull LinearLayout stepSeekBarCounter,
      @NonNull MaterialButton submitBtn, @NonNull MaterialButton takePhotoBtn) {
    this.rootView = rootView;
    this.appLoader = appLoader;
    this.backButton = backButton;
    this.boxLayoutForPoweredBySeldefen = boxLayoutForPoweredBySeldefen;
    this.cameraImage = cameraImage;
    this.loadingProgress = loadingProgress;
    this.parentView = parentView;
    this.preview = preview;
    this.reTakePhotoBtn = reTakePhotoBtn;
    this.retakeNextBtnHolder = retakeNextBtnHolder;
    this.seekBar = seekBar;
    this.stepSeekBarCounter = stepSeekBarCounter;
    this.submitBtn = submitBtn;
    this.takePhotoBtn = takePhotoBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackgroundImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root in a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false, so the inflater can take layout parameters from the parent
    // while attaching happens only in the next step.
    View root = inflater.inflate(R.layout.fragment_background_image, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundImageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after any break it still names the view that
    // failed, which the error message below reads.
    int id;
    // Any lookup that returns null breaks out of this labelled block to the throw below; reaching
    // the return means all twelve child lookups succeeded.
    missingId: {
      id = R.id.appLoader;
      View appLoader = ViewBindings.findChildViewById(rootView, id);
      if (appLoader == null) {
        break missingId;
      }
      // The included layout's root is found like any other child, then wrapped by its own binding
      // type before the next lookup.
      AppLoaderBinding binding_appLoader = AppLoaderBinding.bind(appLoader);

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.box_layout_for_powered_by_seldefen;
      RelativeLayout boxLayoutForPoweredBySeldefen = ViewBindings.findChildViewById(rootView, id);
      if (boxLayoutForPoweredBySeldefen == null) {
        break missingId;
      }

      id = R.id.cameraImage;
      ShapeableImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // The root itself serves as parentView, so it is cast rather than searched for among the
      // children; a root of another type fails here with a ClassCastException.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.reTakePhotoBtn;
      MaterialButton reTakePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (reTakePhotoBtn == null) {
        break missingId;
      }

      id = R.id.retakeNextBtnHolder;
      LinearLayout retakeNextBtnHolder = ViewBindings.findChildViewById(rootView, id);
      if (retakeNextBtnHolder == null) {
        break missingId;
      }

      id = R.id.seekBar;
      ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.stepSeekBarCounter;
      LinearLayout stepSeekBarCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepSeekBarCounter == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      MaterialButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.takePhotoBtn;
      MaterialButton takePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoBtn == null) {
        break missingId;
      }

      return new FragmentBackgroundImageBinding((ConstraintLayout) rootView, binding_appLoader,
          backButton, boxLayoutForPoweredBySeldefen, cameraImage, loadingProgress, parentView,
          preview, reTakePhotoBtn, retakeNextBtnHolder, seekBar, stepSeekBarCounter, submitBtn,
          takePhotoBtn);
    }
    // For example, if the seekBar lookup returned null, id still equals R.id.seekBar here, and
    // getResourceName turns it into a full package:id/seekBar style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
