/*
 * Binds the item_field layout, whose root is itself a TextInputLayout wrapping a
 * TextInputEditText, to typed fields. Both inflate methods end in bind. bind needs only one child
 * lookup and throws a NullPointerException naming fieldTv if that view is absent.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seldefen.sdk.R;

public final class ItemFieldBinding implements ViewBinding {
    @NonNull
    public final TextInputLayout rootView;

    /**
     * Refers to the same TextInputLayout object as rootView, because bind fills it by casting the
     * root.
     */
    @NonNull
    public final TextInputLayout fieldLayout;

    @NonNull
    public final TextInputEditText fieldTv;

    public ItemFieldBinding(@NonNull TextInputLayout rootView, @NonNull TextInputLayout fieldLayout,
            @NonNull TextInputEditText fieldTv) {
        this.rootView = rootView;
        this.fieldLayout = fieldLayout;
        this.fieldTv = fieldTv;
    }

    @Override
    @NonNull
    public TextInputLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflated TextInputLayout itself is returned for binding.
        // Attaching, when asked for, is done by addView below and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFieldBinding bind(@NonNull View rootView) {
        // The cast runs first, so a root that is not a TextInputLayout fails with
        // ClassCastException before fieldTv is looked up.
        TextInputLayout fieldLayout = (TextInputLayout) rootView;

        // With only one required child, no labeled block is used; the missing-id message is built
        // right where the lookup fails.
        int id = R.id.fieldTv;
        TextInputEditText fieldTv = ViewBindings.findChildViewById(rootView, id);
        if (fieldTv == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ItemFieldBinding((TextInputLayout) rootView, fieldLayout, fieldTv);
    }
}
