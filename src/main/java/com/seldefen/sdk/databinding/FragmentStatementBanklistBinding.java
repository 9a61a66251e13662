/*
 * Holds typed references to the views of the fragment_statement_banklist layout: a SearchView, a
 * RecyclerView, a message text, header controls and the included powered-by layout. inflate
 * produces the root and hands it to bind. bind checks eight required children in a fixed order,
 * binds the include through its own binding class and builds the object; a missing child raises an
 * exception named after its ID. The fields are final, so one binding maps one inflated tree.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class FragmentStatementBanklistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeBtn;

  /**
   * Binding for the included layout with XML ID incl_poweredBySeldeFen. Its views are reached
   * through this object.
   */
  @NonNull
  public final LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialTextView screenTitle;

  /**
   * This is the AppCompat SearchView from androidx, not android.widget.SearchView, so code that
   * configures it must use the AppCompat API.
   */
  @NonNull
  public final SearchView searchView;

  public FragmentStatementBanklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView closeBtn,
      @NonNull LayoutPoweredBySeldefenBinding inclPoweredBySeldeFen,
      @NonNull LinearLayout linearLayout, @NonNull TextView message,
      @NonNull RecyclerView recyclerView, @NonNull MaterialTextView screenTitle,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeBtn = closeBtn;
    this.inclPoweredBySeldeFen = inclPoweredBySeldeFen;
    this.linearLayout = linearLayout;
    this.message = message;
    this.recyclerView = recyclerView;
    this.screenTitle = screenTitle;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout root that bind received, the view to place on screen.
    return rootView;
  }

  @NonNull
  public static FragmentStatementBanklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatementBanklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams while attachToRoot stays false, so the layout root itself
    // is returned and bound. A true attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_statement_banklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatementBanklistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id still holding the ID just searched; the code after the
    // block turns it into the error message.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches below rootView, not rootView itself, and yields null when no
      // descendant has the ID.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.incl_poweredBySeldeFen;
      // Fetched as a plain View, then wrapped by its binding class before linearLayout and the
      // later views are checked.
      View inclPoweredBySeldeFen = ViewBindings.findChildViewById(rootView, id);
      if (inclPoweredBySeldeFen == null) {
        break missingId;
      }
      LayoutPoweredBySeldefenBinding binding_inclPoweredBySeldeFen = LayoutPoweredBySeldefenBinding.bind(inclPoweredBySeldeFen);

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      MaterialTextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed. The cast requires a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new FragmentStatementBanklistBinding((ConstraintLayout) rootView, backButton, closeBtn,
          binding_inclPoweredBySeldeFen, linearLayout, message, recyclerView, screenTitle, searchView);
    }
    // If message and searchView were both missing, id holds R.id.message, which is checked
    // earlier, and only that name appears in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
