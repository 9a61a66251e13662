/*
 * Gives typed access to the fragment_terms_condition layout: a WebView, a circular progress bar,
 * accept, decline and close buttons, and two LinearLayout containers. Views are created through
 * inflate followed by bind, or bind wraps an existing tree. bind finds each required id in a fixed
 * order and throws naming the first one missing; otherwise it builds a holder that never changes.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldefen.sdk.R;

public final class FragmentTermsConditionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton acceptBtn;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final MaterialButton declineBtn;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressCircular;

  /**
   * Only the reference is held; no page loading or WebView settings are applied in this class.
   */
  @NonNull
  public final WebView termsConditionWebview;

  @NonNull
  public final LinearLayout titleBox;

  /**
   * Assigns the views with no runtime checks; callers other than bind must supply non-null views
   * from this layout.
   */
  public FragmentTermsConditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton acceptBtn, @NonNull AppCompatImageView closeBtn,
      @NonNull MaterialButton declineBtn, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar progressCircular, @NonNull WebView termsConditionWebview,
      @NonNull LinearLayout titleBox) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.closeBtn = closeBtn;
    this.declineBtn = declineBtn;
    this.linearLayout = linearLayout;
    this.progressCircular = progressCircular;
    this.termsConditionWebview = termsConditionWebview;
    this.titleBox = titleBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent prevents the inflater from building layout params for the root from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the root is added to parent below only when asked.
    View root = inflater.inflate(R.layout.fragment_terms_condition, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsConditionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds the id that was not found.
    int id;
    // A break from anywhere in this block skips the return and reaches the throw.
    missingId: {
      id = R.id.accept_btn;
      MaterialButton acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.decline_btn;
      MaterialButton declineBtn = ViewBindings.findChildViewById(rootView, id);
      if (declineBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.terms_condition_webview;
      // Null means no such id under rootView; a non-WebView with this id throws ClassCastException
      // on assignment instead.
      WebView termsConditionWebview = ViewBindings.findChildViewById(rootView, id);
      if (termsConditionWebview == null) {
        break missingId;
      }

      id = R.id.title_box;
      LinearLayout titleBox = ViewBindings.findChildViewById(rootView, id);
      if (titleBox == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentTermsConditionBinding((ConstraintLayout) rootView, acceptBtn, closeBtn,
          declineBtn, linearLayout, progressCircular, termsConditionWebview, titleBox);
    }
    // Gives the message a resource name instead of a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
