/*
 * Holds typed references to the views of the fragment_product_fields layout, so callers need no
 * findViewById calls of their own. A binding comes from inflate, which inflates the layout and
 * passes its root to bind, or from bind alone on a root that is already inflated. bind looks up
 * twenty-one required children by ID in a fixed order and binds the included powered-by layout
 * through its own binding class. It then hands every reference to the constructor, and if any
 * child is absent it throws instead of returning a partial binding. The fields are final and set
 * once, so a binding stays tied to the view tree it was built from.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class FragmentProductFieldsBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind fills it by casting the view it was given, so it is that
   * same object and not a copy.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat applicantInfoSection;

  @NonNull
  public final MaterialTextView applicantInfoTv;

  @NonNull
  public final LinearLayout applicantLayout;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FrameLayout buttonPanel;

  @NonNull
  public final CircularProgressIndicator buttonProgressIndicator;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final NestedScrollView dataCaptureScrollContainer;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies its visibility to the views it
   * references, so toggling this one shows or hides those header views together.
   */
  @NonNull
  public final Group headerGroup;

  /**
   * Binding for the included layout with XML ID incl_poweredBySeldeFen. Its views are reached
   * through this object, not as fields of this class.
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

  @NonNull
  public final MaterialTextView productDesc;

  @NonNull
  public final AppCompatImageView productImage;

  @NonNull
  public final LinearLayout productInfoSection;

  @NonNull
  public final MaterialTextView productInfoTv;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final MaterialTextView screenTitle;

  @NonNull
  public final MaterialTextView stepCountTv;

  @NonNull
  public final LinearLayout stepIndicatorLayout;

  @NonNull
  public final ConstraintLayout stepIndicatorSection;

  @NonNull
  public final TextView tvNoFields;

  /**
   * Stores each reference as given with no null check of its own. bind is where an absent view is
   * detected, so code calling this constructor directly must supply real views.
   */
  public FragmentProductFieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat applicantInfoSection, @NonNull MaterialTextView applicantInfoTv,
      @NonNull LinearLayout applicantLayout, @NonNull AppCompatImageView backButton,
      @NonNull FrameLayout buttonPanel, @NonNull CircularProgressIndicator buttonProgressIndicator,
      @NonNull AppCompatImageView closeBtn, @NonNull MaterialButton continueBtn,
      @NonNull NestedScrollView dataCaptureScrollContainer, @NonNull Group headerGroup,
      @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen,
      @NonNull MaterialTextView productDesc, @NonNull AppCompatImageView productImage,
      @NonNull LinearLayout productInfoSection, @NonNull MaterialTextView productInfoTv,
      @NonNull LinearLayout productLayout, @NonNull MaterialTextView screenTitle,
      @NonNull MaterialTextView stepCountTv,
      @NonNull LinearLayout stepIndicatorLayout, @NonNull ConstraintLayout stepIndicatorSection,
      @NonNull TextView tvNoFields) {
    this.rootView = rootView;
    this.applicantInfoSection = applicantInfoSection;
    this.applicantInfoTv = applicantInfoTv;
    this.applicantLayout = applicantLayout;
    this.backButton = backButton;
    this.buttonPanel = buttonPanel;
    this.buttonProgressIndicator = buttonProgressIndicator;
    this.closeBtn = closeBtn;
    this.continueBtn = continueBtn;
    this.dataCaptureScrollContainer = dataCaptureScrollContainer;
    this.headerGroup = headerGroup;
    this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
    this.productDesc = productDesc;
    this.productImage = productImage;
    this.productInfoSection = productInfoSection;
    this.productInfoTv = productInfoTv;
    this.productLayout = productLayout;
    this.screenTitle = screenTitle;
    this.stepCountTv = stepCountTv;
    this.stepIndicatorLayout = stepIndicatorLayout;
    this.stepIndicatorSection = stepIndicatorSection;
    this.tvNoFields = tvNoFields;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, the view to place on screen for this layout.
    return rootView;
  }

  @NonNull
  public static FragmentProductFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the XML root are not resolved
    // against any container; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams from it, but attachToRoot is false. The
    // inflater therefore returns the layout root itself rather than the parent, and that root is
    // what bind needs.
    View root = inflater.inflate(R.layout.fragment_product_fields, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductFieldsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID just
    // searched, so the code after the block knows which view was absent. The block ends in a
    // return, so control reaches the code after it only through a break.
    missingId: {
      id = R.id.applicantInfoSection;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches or when rootView is not a ViewGroup.
      LinearLayoutCompat applicantInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (applicantInfoSection == null) {
        break missingId;
      }

      id = R.id.applicantInfoTv;
      MaterialTextView applicantInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (applicantInfoTv == null) {
        break missingId;
      }

      id = R.id.applicantLayout;
      LinearLayout applicantLayout = ViewBindings.findChildViewById(rootView, id);
      if (applicantLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      FrameLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.buttonProgressIndicator;
      CircularProgressIndicator buttonProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgressIndicator == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.dataCaptureScrollContainer;
      NestedScrollView dataCaptureScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataCaptureScrollContainer == null) {
        break missingId;
      }

      id = R.id.headerGroup;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.incl_poweredBySeldeFen;
      // Fetched as a plain View and wrapped by its binding class on the next line. That bind call
      // runs at this point in the sequence, before productDesc and the later views are checked.
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
      LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

      id = R.id.productDesc;
      MaterialTextView productDesc = ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.productImage;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productInfoSection;
      LinearLayout productInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (productInfoSection == null) {
        break missingId;
      }

      id = R.id.productInfoTv;
      MaterialTextView productInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (productInfoTv == null) {
        break missingId;
      }

      id = R.id.productLayout;
      LinearLayout productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      MaterialTextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.stepCountTv;
      MaterialTextView stepCountTv = ViewBindings.findChildViewById(rootView, id);
      if (stepCountTv == null) {
        break missingId;
      }

      id = R.id.stepIndicatorLayout;
      LinearLayout stepIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.stepIndicatorSection;
      ConstraintLayout stepIndicatorSection = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicatorSection == null) {
        break missingId;
      }

      id = R.id.tvNoFields;
      TextView tvNoFields = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFields == null) {
        break missingId;
      }

      // Reached only once all twenty-one lookups succeed. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new FragmentProductFieldsBinding((ConstraintLayout) rootView, applicantInfoSection,
          applicantInfoTv, applicantLayout, backButton, buttonPanel, buttonProgressIndicator,
          closeBtn, continueBtn, dataCaptureScrollContainer, headerGroup,
          binding_inclPoweredBySeldeFen, productDesc, productImage, productInfoSection, productInfoTv,
          productLayout, screenTitle, stepCountTv, stepIndicatorLayout,
          stepIndicatorSection, tvNoFields);
    }
    // getResourceName gives the package:id/name form of the failing ID. For example, if closeBtn
    // and continueBtn were both absent, id still holds R.id.closeBtn because it is checked first,
    // and only that view is named.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so code guarding against a mismatched layout
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
