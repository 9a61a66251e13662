/*
 * Binds the views of R.layout.activity_qore_id into typed final fields: the inflate methods build
 * the view tree and hand its root to bind, which looks up each required child by id and either
 * returns a filled binding or throws, naming the first child it could not find. The root
 * ConstraintLayout is stored twice, as rootView and as parentView.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class ActivitySeldeFenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnStopExplicit;

  @NonNull
  public final MaterialButton btnStopImplicit;

  @NonNull
  public final MaterialButton btnTerminateTracking;

  @NonNull
  public final MaterialButton btnTest;

  @NonNull
  public final MaterialButton btnTestTrackingRequest;

  @NonNull
  public final MaterialButton btnTracking;

  @NonNull
  public final LinearLayoutCompat debugBar;

  @NonNull
  public final LinearLayoutCompat devTrackingContainer;

  @NonNull
  public final MaterialTextView errorText;

  /**
   * Same object as rootView; bind casts the root rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout seldeFenFragmentContainer;

  @NonNull
  public final TextView tvTrackingSessionStatus;

  /**
   * Stores the given views as they are, with no lookups or checks, so bind is the path that
   * ensures every view is present.
   */
  public ActivitySeldeFenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnStopExplicit, @NonNull MaterialButton btnStopImplicit,
      @NonNull MaterialButton btnTerminateTracking, @NonNull MaterialButton btnTest,
      @NonNull MaterialButton btnTestTrackingRequest, @NonNull MaterialButton btnTracking,
      @NonNull LinearLayoutCompat debugBar, @NonNull LinearLayoutCompat devTrackingContainer,
      @NonNull MaterialTextView errorText, @NonNull ConstraintLayout parentView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout seldeFenFragmentContainer,
      @NonNull TextView tvTrackingSessionStatus) {
    this.rootView = rootView;
    this.btnStopExplicit = btnStopExplicit;
    this.btnStopImplicit = btnStopImplicit;
    this.btnTerminateTracking = btnTerminateTracking;
    this.btnTest = btnTest;
    this.btnTestTrackingRequest = btnTestTrackingRequest;
    this.btnTracking = btnTracking;
    this.debugBar = debugBar;
    this.devTrackingContainer = devTrackingContainer;
    this.errorText = errorText;
    this.parentView = parentView;
    this.progressBar = progressBar;
    this.seldeFenFragmentContainer = seldeFenFragmentContainer;
    this.tvTrackingSessionStatus = tvTrackingSessionStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeldeFenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container until it is
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeldeFenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving the adding to the step below; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_qore_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeldeFenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives a single exit for all lookups: any null breaks out with id still set
    // to the view that failed, skipping the constructor call.
    missingId: {
      id = R.id.btnStopExplicit;
      // findChildViewById returns null when no view under rootView has this id.
      MaterialButton btnStopExplicit = ViewBindings.findChildViewById(rootView, id);
      if (btnStopExplicit == null) {
        break missingId;
      }

      id = R.id.btnStopImplicit;
      MaterialButton btnStopImplicit = ViewBindings.findChildViewById(rootView, id);
      if (btnStopImplicit == null) {
        break missingId;
      }

      id = R.id.btnTerminateTracking;
      MaterialButton btnTerminateTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminateTracking == null) {
        break missingId;
      }

      id = R.id.btnTest;
      MaterialButton btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.btnTestTrackingRequest;
      MaterialButton btnTestTrackingRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnTestTrackingRequest == null) {
        break missingId;
      }

      id = R.id.btnTracking;
      MaterialButton btnTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnTracking == null) {
        break missingId;
      }

      id = R.id.debugBar;
      LinearLayoutCompat debugBar = ViewBindings.findChildViewById(rootView, id);
      if (debugBar == null) {
        break missingId;
      }

      id = R.id.devTrackingContainer;
      LinearLayoutCompat devTrackingContainer = ViewBindings.findChildViewById(rootView, id);
      if (devTrackingContainer == null) {
        break missingId;
      }

      id = R.id.errorText;
      MaterialTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The root itself serves as parentView; this cast and the one at the constructor call throw
      // ClassCastException if the root is not a ConstraintLayout, but only after the nine lookups
      // above have passed.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seldeFenFragmentContainer;
      FrameLayout seldeFenFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (seldeFenFragmentContainer == null) {
        break missingId;
      }

      id = R.id.tvTrackingSessionStatus;
      TextView tvTrackingSessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackingSessionStatus == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast root becomes both rootView and
      // parentView.
      return new ActivitySeldeFenBinding((ConstraintLayout) rootView, btnStopExplicit, btnStopImplicit,
          btnTerminateTracking, btnTest, btnTestTrackingRequest, btnTracking, debugBar,
          devTrackingContainer, errorText, parentView, progressBar, seldeFenFragmentContainer,
          tvTrackingSessionStatus);
    }
    // Example: with btnTest absent, the break leaves id as R.id.btnTest, the eight later lookups
    // never run, and the message ends with the name getResourceName builds in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
