/*
 * Holds typed references to the views of the fragment_selfie layout, including a CameraX
 * PreviewView and the nested app loader layout. inflate inflates the layout and passes its root to
 * bind. bind looks up each required child in a fixed order, wraps the loader include in its own
 * binding and builds the object; the first absent child stops the process with an exception naming
 * it. Two fields, rootView and parentView, hold the same ConstraintLayout, because parentView is
 * taken from the root rather than searched for.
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

public final class FragmentSelfieBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding of the included loader layout; the loader's child views are reached through this
   * object, not as fields here.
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
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final MaterialButton reTakePhotoBtn;

  @NonNull
  public final LinearLayout retakeNextBtnHolder;

  /**
   * Typed as ProgressBar, so only ProgressBar methods are reachable through this field without a
   * cast.
   */
  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final LinearLayout stepSeekBarCounter;

  @NonNull
  public final MaterialButton submitBtn;

  @NonNull
  public final MaterialButton takePhotoBtn;

  public FragmentSelfieBinding(@NonNull ConstraintLayout rootView,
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
    // Returns the layout root, which is also the object held in parentView.
    return rootView;
  }

  @NonNull
  public static FragmentSelfieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams while attachToRoot stays false, so the layout root rather
    // than the parent is returned and bound.
    View root = inflater.inflate(R.layout.fragment_selfie, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfieBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id still holding the ID just searched, so the code after the
    // block reports that exact view.
    missingId: {
      id = R.id.appLoader;
      // Fetched as a plain View and bound with AppLoaderBinding right away, so the loader binding
      // is created before backButton is checked.
      View appLoader = ViewBindings.findChildViewById(rootView, id);
      if (appLoader == null) {
        break missingId;
      }
      AppLoaderBinding binding_appLoader = AppLoaderBinding.bind(appLoader);

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The XML ID box_layout_for_powered_by_seldefen maps to the field boxLayoutForPoweredBySeldefen.
      // Search the layout by the snake-case form.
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

      // findChildViewById only searches below the root, so this field is taken from the root
      // directly, with no ID lookup and no null check. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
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

      // The field submitBtn is filled from the snake-case ID submit_btn; search the layout by that
      // form.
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

      // Reached only after every lookup succeeds. rootView and parentView receive the same cast
      // root here.
      return new FragmentSelfieBinding((ConstraintLayout) rootView, binding_appLoader, backButton,
          boxLayoutForPoweredBySeldefen, cameraImage, loadingProgress, parentView, preview,
          reTakePhotoBtn, retakeNextBtnHolder, seekBar, stepSeekBarCounter, submitBtn,
          takePhotoBtn);
    }
    // For example, if preview and seekBar were both missing, id holds R.id.preview, the earlier
    // lookup, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
