/*
 * Wraps the inflated environment capture layout in an object with typed fields for its camera
 * preview, captured image, progress bars, step counter and photo buttons. It has the same views as
 * the background image binding but no loader layout. Both inflate methods end in bind. bind looks
 * up each required child in turn and either builds the binding or throws with the name of the
 * first missing view. Once built, the object only holds references and keeps no other state.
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

public final class FragmentEnvironmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RelativeLayout boxLayoutForPoweredBySeldefen;

  @NonNull
  public final ShapeableImageView cameraImage;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Same ConstraintLayout object as rootView, because bind fills it by casting the root rather
   * than by a child lookup.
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
  public FragmentEnvironmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton,
      @NonNull RelativeLayout boxLayoutForPoweredBySeldefen,
      @NonNull ShapeableImageView cameraImage, @NonNull ProgressBar loadingProgress,
      @NonNull ConstraintLayout parentView, @NonNull PreviewView preview,
      @NonNull MaterialButton reTakePhotoBtn, @NonNull LinearLayout retakeNextBtnHolder,
      @NonNull ProgressBar seekBar, @NonNull LinearLayout stepSeekBarCounter,
      @NonNull MaterialButton submitBtn, @NonNull MaterialButton takePhotoBtn) {
    this.rootView = rootView;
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
  public static FragmentEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root in a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false, so the inflater can take layout parameters from the parent
    // while attaching happens only in the next step.
    View root = inflater.inflate(R.layout.fragment_environment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnvironmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after any break it still names the view that
    // failed, for the message below.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below; the return is reached
    // only after all eleven child lookups succeed.
    missingId: {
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

      // The root serves as parentView and is cast, not searched for; a root that is not a
      // ConstraintLayout throws a ClassCastException here, after the first four lookups.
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

      // The layout ID is submit_btn while the field is submitBtn; a rename in the layout must keep
      // this lookup in step.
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

      return new FragmentEnvironmentBinding((ConstraintLayout) rootView, backButton,
          boxLayoutForPoweredBySeldefen, cameraImage, loadingProgress, parentView, preview,
          reTakePhotoBtn, retakeNextBtnHolder, seekBar, stepSeekBarCounter, submitBtn,
          takePhotoBtn);
    }
    // For example, if the preview lookup returned null, id still equals R.id.preview here, and
    // getResourceName turns it into a full package:id/preview style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
