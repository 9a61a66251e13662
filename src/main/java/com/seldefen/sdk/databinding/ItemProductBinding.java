/*
 * Binds the item_product layout, a ConstraintLayout root holding a RecyclerView, a name text view
 * and an inner ConstraintLayout, to typed fields. Callers either inflate, which always ends in
 * bind, or bind an existing root directly. bind checks the three children in a fixed order and
 * builds the instance only if all are found. Otherwise it throws a NullPointerException with the
 * first missing view's resource name.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class ItemProductBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView fieldsRecycler;

    @NonNull
    public final MaterialTextView productNameTv;

    /**
     * A second ConstraintLayout found among the root's descendants, distinct from rootView even
     * though both have the same type.
     */
    @NonNull
    public final ConstraintLayout productsConstraint;

    public ItemProductBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView fieldsRecycler,
            @NonNull MaterialTextView productNameTv, @NonNull ConstraintLayout productsConstraint) {
        this.rootView = rootView;
        this.fieldsRecycler = fieldsRecycler;
        this.productNameTv = productNameTv;
        this.productsConstraint = productsConstraint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the new root rather than the parent is returned for
        // binding. Whether to attach depends only on attachToParent.
        View root = inflater.inflate(R.layout.item_product, parent, false);
        // parent must be non-null here, as addView is called on it unguarded.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProductBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order sets which view is reported: with both fieldsRecycler and productNameTv
        // missing, only fieldsRecycler appears in the message.
        missingId: {
            id = R.id.fieldsRecycler;
            RecyclerView fieldsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (fieldsRecycler == null) {
                break missingId;
            }

            id = R.id.productNameTv;
            MaterialTextView productNameTv = ViewBindings.findChildViewById(rootView, id);
            if (productNameTv == null) {
                break missingId;
            }

            id = R.id.productsConstraint;
            ConstraintLayout productsConstraint = ViewBindings.findChildViewById(rootView, id);
            if (productsConstraint == null) {
                break missingId;
            }

            // The root cast happens only after every lookup succeeds, and needs the layout's root
            // to be a ConstraintLayout.
            return new ItemProductBinding((ConstraintLayout) rootView, fieldsRecycler, productNameTv,
                    productsConstraint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
