/*
 * Binds the views of the fragment_verifind4d layout, rooted in a ConstraintLayout, to typed final
 * fields, one of which is a nested LayoutPoweredBySeldefenBinding made from an included layout.
 * The one-argument inflate delegates to the three-argument one, which inflates the root,
 * optionally attaches it and hands it to bind. bind looks up each required child in a fixed order
 * and stops at the first missing one, throwing with its resource name. Otherwise it builds the
 * instance with all eight child fields set.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.seldefen.sdk.R;

public final class FragmentVerifind4dBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton closeButton;

    @NonNull
    public final AppCompatImageView imageView2;

    /**
     * Holds a binding object that wraps the included layout, not a view. The included layout's own
     * views are reached through this object's members.
     */
    @NonNull
    public final LayoutPoweredBySeldefenBinding include;

    @NonNull
    public final CircularProgressIndicator statusProgressIndicator;

    @NonNull
    public final TextView tvGpsNotice;

    @NonNull
    public final TextView tvVerificationInProgressHeaderText;

    @NonNull
    public final LinearLayoutCompat verificationCompletePanel;

    @NonNull
    public final LinearLayoutCompat verificationInProgressPanel;

    public FragmentVerifind4dBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton closeButton, @NonNull AppCompatImageView imageView2,
            @NonNull LayoutPoweredBySeldefenBinding include,
            @NonNull CircularProgressIndicator statusProgressIndicator, @NonNull TextView tvGpsNotice,
            @NonNull TextView tvVerificationInProgressHeaderText,
            @NonNull LinearLayoutCompat verificationCompletePanel,
            @NonNull LinearLayoutCompat verificationInProgressPanel) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.imageView2 = imageView2;
        this.include = include;
        this.statusProgressIndicator = statusProgressIndicator;
        this.tvGpsNotice = tvGpsNotice;
        this.tvVerificationInProgressHeaderText = tvVerificationInProgressHeaderText;
        this.verificationCompletePanel = verificationCompletePanel;
        this.verificationInProgressPanel = verificationInProgressPanel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVerifind4dBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attach, so the root comes back
        // without a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVerifind4dBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. With true, LayoutInflater
        // returns the parent rather than the new root, and bind needs the root; attaching is done
        // by addView below instead.
        View root = inflater.inflate(R.layout.fragment_verifind4d, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVerifind4dBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so breaking out of the block leaves id
        // pointing at the first missing view for the exception message.
        missingId: {
            id = R.id.closeButton;
            MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.imageView2;
            AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.include;
            // The included layout is fetched as a plain View and must exist before it is wrapped.
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // The nested binding is created from the included root right after its null check,
            // ahead of the remaining lookups in this method.
            LayoutPoweredBySeldefenBinding binding_include = LayoutPoweredBySeldefenBinding.bind(include);

            id = R.id.statusProgressIndicator;
            CircularProgressIndicator statusProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (statusProgressIndicator == null) {
                break missingId;
            }

            id = R.id.tvGpsNotice;
            TextView tvGpsNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvGpsNotice == null) {
                break missingId;
            }

            id = R.id.tvVerificationInProgressHeaderText;
            TextView tvVerificationInProgressHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (tvVerificationInProgressHeaderText == null) {
                break missingId;
            }

            id = R.id.verificationCompletePanel;
            LinearLayoutCompat verificationCompletePanel = ViewBindings.findChildViewById(rootView, id);
            if (verificationCompletePanel == null) {
                break missingId;
            }

            id = R.id.verificationInProgressPanel;
            LinearLayoutCompat verificationInProgressPanel = ViewBindings.findChildViewById(rootView, id);
            if (verificationInProgressPanel == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after every lookup has succeeded. A
            // missing view is therefore reported before a wrong root type would be.
            return new FragmentVerifind4dBinding((ConstraintLayout) rootView, closeButton, imageView2,
                    binding_include, statusProgressIndicator, tvGpsNotice, tvVerificationInProgressHeaderText,
                    verificationCompletePanel, verificationInProgressPanel);
        }
        // For example, if verificationCompletePanel is absent, id still holds
        // R.id.verificationCompletePanel here, and the message ends with that resource's full name
        // while verificationInProgressPanel is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
