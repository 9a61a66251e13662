/*
 * Holds typed references to the views of the document hint layout so callers need no lookups of
 * their own. Either inflate overload builds the layout and passes its root to bind. bind finds
 * fourteen required descendants, casts the root itself, and only then calls the private
 * constructor. A missing view stops bind with an exception that names it. The binding keeps
 * nothing but these final references, each pointing at the views of one inflation.
 */
package com.bravirex.metamap_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.metamap_sdk.R;
import com.bravirex.sdk_components.widget.MetamapIconButton;
import com.bravirex.sdk_components.widget.UnderlineTextView;
import com.bravirex.sdk_components.widget.appearance.BackgroundConstraintLayout;
import com.bravirex.sdk_components.widget.appearance.BodyTextView;
import com.bravirex.sdk_components.widget.appearance.SubTitleTextView;
import com.bravirex.sdk_components.widget.appearance.TintedImageView;
import com.bravirex.sdk_components.widget.appearance.TitleTextView;

public final class MetamapFragmentDocumentHintBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind takes it from the same object as
   * clDocHintParentLayout, so the two always refer to one view.
   */
  @NonNull
  private final BackgroundConstraintLayout rootView;

  @NonNull
  public final MetamapIconButton btnActionPrimary;

  @NonNull
  public final MetamapIconButton btnActionSecondary;

  /**
   * Not looked up by ID. bind casts the root to this type, so it is the same view as rootView.
   */
  @NonNull
  public final BackgroundConstraintLayout clDocHintParentLayout;

  @NonNull
  public final TintedImageView ivDocumentImage;

  @NonNull
  public final TintedImageView ivTwoSidedDocumentEndImage;

  @NonNull
  public final TintedImageView ivTwoSidedDocumentMiddleImage;

  @NonNull
  public final TintedImageView ivTwoSidedDocumentStartImage;

  @NonNull
  public final ProgressBar pbProgressPhoto;

  @NonNull
  public final ProgressBar pbProgressUpload;

  @NonNull
  public final SubTitleTextView tvDescDocumentHint;

  @NonNull
  public final BodyTextView tvDocSide;

  @NonNull
  public final SubTitleTextView tvTitleCountryDocumentHint;

  @NonNull
  public final TitleTextView tvTitleDocumentHint;

  @NonNull
  public final UnderlineTextView utvOmit;

  @NonNull
  public final UnderlineTextView utvSkip;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever stored as null.
   */
  private MetamapFragmentDocumentHintBinding(@NonNull
      BackgroundConstraintLayout rootView, @NonNull MetamapIconButton btnActionPrimary,
      @NonNull MetamapIconButton btnActionSecondary,
      @NonNull BackgroundConstraintLayout clDocHintParentLayout,
      @NonNull TintedImageView ivDocumentImage,
      @NonNull TintedImageView ivTwoSidedDocumentEndImage,
      @NonNull TintedImageView ivTwoSidedDocumentMiddleImage,
      @NonNull TintedImageView ivTwoSidedDocumentStartImage, @NonNull ProgressBar pbProgressPhoto,
      @NonNull ProgressBar pbProgressUpload, @NonNull SubTitleTextView tvDescDocumentHint,
      @NonNull BodyTextView tvDocSide,
      @NonNull SubTitleTextView tvTitleCountryDocumentHint,
      @NonNull TitleTextView tvTitleDocumentHint, @NonNull UnderlineTextView utvOmit,
      @NonNull UnderlineTextView utvSkip) {
    this.rootView = rootView;
    this.btnActionPrimary = btnActionPrimary;
    this.btnActionSecondary = btnActionSecondary;
    this.clDocHintParentLayout = clDocHintParentLayout;
    this.ivDocumentImage = ivDocumentImage;
    this.ivTwoSidedDocumentEndImage = ivTwoSidedDocumentEndImage;
    this.ivTwoSidedDocumentMiddleImage = ivTwoSidedDocumentMiddleImage;
    this.ivTwoSidedDocumentStartImage = ivTwoSidedDocumentStartImage;
    this.pbProgressPhoto = pbProgressPhoto;
    this.pbProgressUpload = pbProgressUpload;
    this.tvDescDocumentHint = tvDescDocumentHint;
    this.tvDocSide = tvDocSide;
    this.tvTitleCountryDocumentHint = tvTitleCountryDocumentHint;
    this.tvTitleDocumentHint = tvTitleDocumentHint;
    this.utvOmit = utvOmit;
    this.utvSkip = utvSkip;
  }

  /**
   * Narrows the ViewBinding return type to the layout's root class, so callers get it without a
   * cast.
   */
  @Override
  @NonNull
  public BackgroundConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static MetamapFragmentDocumentHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetamapFragmentDocumentHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so it returns the layout root rather than the parent and bind
    // receives the right view. A given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.metamap_fragment_document_hint, parent, false);
    // When attachToParent is true the parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetamapFragmentDocumentHintBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each step sets id before searching, so breaking out of this block leaves id holding the view
    // that was not found. The code after the block runs only on that path.
    missingId: {
      id = R.id.btnActionPrimary;
      // findChildViewById searches beneath rootView, not rootView itself, and yields null when no
      // view has the ID.
      MetamapIconButton btnActionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPrimary == null) {
        break missingId;
      }

      id = R.id.btnActionSecondary;
      MetamapIconButton btnActionSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnActionSecondary == null) {
        break missingId;
      }

      // The root is this view, so it is cast rather than searched for and id is not updated. A
      // root of another type fails with ClassCastException instead of the missing-view message.
      BackgroundConstraintLayout clDocHintParentLayout = (BackgroundConstraintLayout) rootView;

      id = R.id.ivDocumentImage;
      TintedImageView ivDocumentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentImage == null) {
        break missingId;
      }

      id = R.id.ivTwoSidedDocumentEndImage;
      TintedImageView ivTwoSidedDocumentEndImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTwoSidedDocumentEndImage == null) {
        break missingId;
      }

      id = R.id.ivTwoSidedDocumentMiddleImage;
      TintedImageView ivTwoSidedDocumentMiddleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTwoSidedDocumentMiddleImage == null) {
        break missingId;
      }

      id = R.id.ivTwoSidedDocumentStartImage;
      TintedImageView ivTwoSidedDocumentStartImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTwoSidedDocumentStartImage == null) {
        break missingId;
      }

      id = R.id.pbProgressPhoto;
      ProgressBar pbProgressPhoto = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressPhoto == null) {
        break missingId;
      }

      id = R.id.pbProgressUpload;
      ProgressBar pbProgressUpload = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressUpload == null) {
        break missingId;
      }

      id = R.id.tvDescDocumentHint;
      SubTitleTextView tvDescDocumentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDescDocumentHint == null) {
        break missingId;
      }

      id = R.id.tvDocSide;
      BodyTextView tvDocSide = ViewBindings.findChildViewById(rootView, id);
      if (tvDocSide == null) {
        break missingId;
      }

      id = R.id.tvTitleCountryDocumentHint;
      SubTitleTextView tvTitleCountryDocumentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCountryDocumentHint == null) {
        break missingId;
      }

      id = R.id.tvTitleDocumentHint;
      TitleTextView tvTitleDocumentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDocumentHint == null) {
        break missingId;
      }

      id = R.id.utvOmit;
      UnderlineTextView utvOmit = ViewBindings.findChildViewById(rootView, id);
      if (utvOmit == null) {
        break missingId;
      }

      id = R.id.utvSkip;
      UnderlineTextView utvSkip = ViewBindings.findChildViewById(rootView, id);
      if (utvSkip == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root object is passed both as
      // rootView and as clDocHintParentLayout.
      return new MetamapFragmentDocumentHintBinding((BackgroundConstraintLayout) rootView,
          btnActionPrimary, btnActionSecondary, clDocHintParentLayout, ivDocumentImage,
          ivTwoSidedDocumentEndImage, ivTwoSidedDocumentMiddleImage, ivTwoSidedDocumentStartImage,
          pbProgressPhoto, pbProgressUpload, tvDescDocumentHint, tvDocSide, tvTitleCountryDocumentHint,
          tvTitleDocumentHint, utvOmit, utvSkip);
    }
    // Turns the numeric ID into its resource name. If utvOmit were missing, the twelve earlier
    // lookups pass, id is R.id.utvOmit, and the message ends with a name of the form
    // package:id/utvOmit; utvSkip is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers either get a fully populated binding or
    // none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
