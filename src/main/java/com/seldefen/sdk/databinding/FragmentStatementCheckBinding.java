/*
 * Wraps the inflated fragment_statement_check layout in an object that holds a typed reference to
 * each required view, so callers read fields instead of repeating lookups. Control enters through
 * one of the two inflate methods, which build the view tree and hand it to bind, or goes straight
 * to bind when the tree already exists. bind looks up every required id under the root in a fixed
 * order. It either builds the binding through the constructor or throws, naming the first id it
 * could not find. The object never changes after construction, and getRoot returns the same root
 * view that bind received.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldefen.sdk.R;

/**
 * Every public field is final and assigned once in the constructor, and each points to a view
 * found inside rootView's tree, so later changes to that tree do not update these references.
 */
public final class FragmentStatementCheckBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to ConstraintLayout there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bankStatementDesc;

  @NonNull
  public final TextView bankStatementPrivate;

  @NonNull
  public final TextView bankStatementProtection;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final MaterialButton continueBtn;

  /**
   * Holds a nested binding rather than a plain view: bind finds the included layout's root by id
   * and passes it to LayoutPoweredBySeldefenBinding.bind.
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

  @NonNull
  public final ConstraintLayout privateBox;

  @NonNull
  public final ImageView privateBoxIcon;

  @NonNull
  public final TextView privateTitle;

  @NonNull
  public final ConstraintLayout protectionBox;

  @NonNull
  public final ImageView protectionBoxIcon;

  @NonNull
  public final TextView protectionTitle;

  @NonNull
  public final ConstraintLayout secureBox;

  @NonNull
  public final ImageView secureBoxIcon;

  @NonNull
  public final TextView secureTitle;

  @NonNull
  public final CheckBox termsConditionCheckbox;

  @NonNull
  public final TextView termsConditionText;

  @NonNull
  public final LinearLayout titleBox;

  public FragmentStatementCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bankStatementDesc, @NonNull TextView bankStatementPrivate,
      @NonNull TextView bankStatementProtection, @NonNull AppCompatImageView closeBtn,
      @NonNull MaterialButton continueBtn, @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen,
      @NonNull ConstraintLayout privateBox, @NonNull ImageView privateBoxIcon,
      @NonNull TextView privateTitle, @NonNull ConstraintLayout protectionBox,
      @NonNull ImageView protectionBoxIcon, @NonNull TextView protectionTitle,
      @NonNull ConstraintLayout secureBox, @NonNull ImageView secureBoxIcon,
      @NonNull TextView secureTitle, @NonNull CheckBox termsConditionCheckbox,
      @NonNull TextView termsConditionText, @NonNull LinearLayout titleBox) {
    this.rootView = rootView;
    this.bankStatementDesc = bankStatementDesc;
    this.bankStatementPrivate = bankStatementPrivate;
    this.bankStatementProtection = bankStatementProtection;
    this.closeBtn = closeBtn;
    this.continueBtn = continueBtn;
    this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
    this.privateBox = privateBox;
    this.privateBoxIcon = privateBoxIcon;
    this.privateTitle = privateTitle;
    this.protectionBox = protectionBox;
    this.protectionBoxIcon = protectionBoxIcon;
    this.protectionTitle = protectionTitle;
    this.secureBox = secureBox;
    this.secureBoxIcon = secureBoxIcon;
    this.secureTitle = secureTitle;
    this.termsConditionCheckbox = termsConditionCheckbox;
    this.termsConditionText = termsConditionText;
    this.titleBox = titleBox;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater cannot build layout params for the root from its XML
   * layout attributes.
   */
  @NonNull
  public static FragmentStatementCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatementCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below; parent is still passed
    // so the inflater can create layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_statement_check, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so if a required view is missing the exception comes from here while
    // the root is already a child of parent.
    return bind(root);
  }

  /**
   * Inflates nothing, so it also wraps a tree inflated elsewhere, provided that tree has all these
   * ids and its root is a ConstraintLayout.
   */
  @NonNull
  public static FragmentStatementCheckBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id of the view that was
    // missing.
    int id;
    // Labeled block: any break jumps past the return to the throw below, so reaching the end of
    // the block means every lookup succeeded.
    missingId: {
      id = R.id.bank_statement_desc;
      // findChildViewById returns null when no view under rootView has this id; the result is cast
      // to the declared type on assignment, so a view of another class with this id throws
      // ClassCastException instead.
      TextView bankStatementDesc = ViewBindings.findChildViewById(rootView, id);
      if (bankStatementDesc == null) {
        break missingId;
      }

      id = R.id.bank_statement_private;
      TextView bankStatementPrivate = ViewBindings.findChildViewById(rootView, id);
      if (bankStatementPrivate == null) {
        break missingId;
      }

      id = R.id.bank_statement_protection;
      TextView bankStatementProtection = ViewBindings.findChildViewById(rootView, id);
      if (bankStatementProtection == null) {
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

      id = R.id.incl_poweredBySeldeFen;
      // Looked up as a plain View because only the included layout's root is needed here; it is
      // handed to the nested bind before the remaining lookups run.
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
      LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

      id = R.id.private_box;
      ConstraintLayout privateBox = ViewBindings.findChildViewById(rootView, id);
      if (privateBox == null) {
        break missingId;
      }

      id = R.id.private_box_icon;
      ImageView privateBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (privateBoxIcon == null) {
        break missingId;
      }

      id = R.id.private_title;
      TextView privateTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateTitle == null) {
        break missingId;
      }

      id = R.id.protection_box;
      ConstraintLayout protectionBox = ViewBindings.findChildViewById(rootView, id);
      if (protectionBox == null) {
        break missingId;
      }

      id = R.id.protection_box_icon;
      ImageView protectionBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (protectionBoxIcon == null) {
        break missingId;
      }

      id = R.id.protection_title;
      TextView protectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (protectionTitle == null) {
        break missingId;
      }

      id = R.id.secure_box;
      ConstraintLayout secureBox = ViewBindings.findChildViewById(rootView, id);
      if (secureBox == null) {
        break missingId;
      }

      id = R.id.secure_box_icon;
      ImageView secureBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (secureBoxIcon == null) {
        break missingId;
      }

      id = R.id.secure_title;
      TextView secureTitle = ViewBindings.findChildViewById(rootView, id);
      if (secureTitle == null) {
        break missingId;
      }

      id = R.id.terms_condition_checkbox;
      CheckBox termsConditionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsConditionCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_condition_text;
      TextView termsConditionText = ViewBindings.findChildViewById(rootView, id);
      if (termsConditionText == null) {
        break missingId;
      }

      id = R.id.title_box;
      LinearLayout titleBox = ViewBindings.findChildViewById(rootView, id);
      if (titleBox == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every id was found.
      return new FragmentStatementCheckBinding((ConstraintLayout) rootView, bankStatementDesc,
          bankStatementPrivate, bankStatementProtection, closeBtn, continueBtn,
          binding_inclPoweredBySeldeFen, privateBox, privateBoxIcon, privateTitle, protectionBox,
          protectionBoxIcon, protectionTitle, secureBox, secureBoxIcon, secureTitle,
          termsConditionCheckbox, termsConditionText, titleBox);
    }
    // Turns the failing int id into its full resource name for the message; getResourceName throws
    // Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so correcting the layout for one may
    // expose the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
