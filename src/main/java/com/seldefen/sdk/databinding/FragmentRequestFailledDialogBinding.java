/*
 * Holds typed references to the views of the fragment_request_failled_dialog layout, whose root is
 * a MaterialCardView. inflate inflates the layout and passes the root to bind. bind finds five
 * required children by ID in a fixed order and either builds the binding or throws, naming the
 * first child that is missing.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.seldefen.sdk.R;

public final class FragmentRequestFailledDialogBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView confimMessage;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final MaterialButton retry;

  @NonNull
  public final TextView title;

  public FragmentRequestFailledDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView confimMessage,
      @NonNull AppCompatImageView imageView, @NonNull MaterialButton retry,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.confimMessage = confimMessage;
    this.imageView = imageView;
    this.retry = retry;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card view that bind received, the view to show for this dialog layout.
    return rootView;
  }

  @NonNull
  public static FragmentRequestFailledDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestFailledDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams, but attachToRoot stays false so the card itself is
    // returned and bound. A true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_request_failled_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestFailledDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id still set to the ID just searched; the code after the
    // block reports it.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.confimMessage;
      TextView confimMessage = ViewBindings.findChildViewById(rootView, id);
      if (confimMessage == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView and throws ClassCastException
      // otherwise.
      return new FragmentRequestFailledDialogBinding((MaterialCardView) rootView, actionButton,
          confimMessage, imageView, retry, title);
    }
    // If retry and title were both absent, the message names retry, the earlier of the two
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
