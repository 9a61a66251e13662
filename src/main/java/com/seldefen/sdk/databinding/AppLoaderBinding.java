/*
 * Binds R.layout.app_loader: inflate creates the tree and bind casts its RelativeLayout root,
 * finds the card and message text by id, and returns a binding or throws, naming the first missing
 * view.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.seldefen.sdk.R;

/**
 * View binding for the app loader layout.
 */
public final class AppLoaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind takes it from the root cast instead of a lookup.
   */
  @NonNull
  public final RelativeLayout appLoader;

  @NonNull
  public final MaterialCardView appLoaderCard;

  @NonNull
  public final TextView loaderMsgTv;

  public AppLoaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout appLoader,
      @NonNull MaterialCardView appLoaderCard, @NonNull TextView loaderMsgTv) {
    this.rootView = rootView;
    this.appLoader = appLoader;
    this.appLoaderCard = appLoaderCard;
    this.loaderMsgTv = loaderMsgTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; adding to it is left to the explicit step below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLoaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException before any missing-view check.
      RelativeLayout appLoader = (RelativeLayout) rootView;

      id = R.id.appLoaderCard;
      MaterialCardView appLoaderCard = ViewBindings.findChildViewById(rootView, id);
      if (appLoaderCard == null) {
        break missingId;
      }

      id = R.id.loader_msg_tv;
      TextView loaderMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (loaderMsgTv == null) {
        break missingId;
      }

      return new AppLoaderBinding((RelativeLayout) rootView, appLoader, appLoaderCard, loaderMsgTv);
    }
    // Reached only through break; id then holds R.id.appLoaderCard or R.id.loader_msg_tv,
    // whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
