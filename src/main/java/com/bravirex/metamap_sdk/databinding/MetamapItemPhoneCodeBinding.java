/*
 * Binds the phone code item layout, whose root is itself the only bound view. bind casts the root
 * to TitleTextView and stores it as both rootView and tvPhoneCode. There are no child lookups, so
 * no missing-view error can occur.
 */
package com.bravirex.metamap_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravirex.metamap_sdk.R;
import com.bravirex.sdk_components.widget.appearance.TitleTextView;

import java.util.Objects;

public final class MetamapItemPhoneCodeBinding implements ViewBinding {
  @NonNull
  private final TitleTextView rootView;

  @NonNull
  public final TitleTextView tvPhoneCode;

  private MetamapItemPhoneCodeBinding(@NonNull TitleTextView rootView,
      @NonNull TitleTextView tvPhoneCode) {
    this.rootView = rootView;
    this.tvPhoneCode = tvPhoneCode;
  }

  @Override
  @NonNull
  public TitleTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MetamapItemPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetamapItemPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.metamap_item_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetamapItemPhoneCodeBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass both casts and give a binding with null fields, so it is
    // rejected here by name.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other view type fails here with ClassCastException.
    TitleTextView tvPhoneCode = (TitleTextView) rootView;

    return new MetamapItemPhoneCodeBinding((TitleTextView) rootView, tvPhoneCode);
  }
}
