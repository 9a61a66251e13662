/*
 * Binds the item_spotcheck layout, a MaterialCardView root with three MaterialTextView children,
 * to typed fields. Both inflate methods end in bind. bind looks up the three text views in order
 * and either returns the instance or throws a NullPointerException naming the first view it could
 * not find.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class ItemSpotcheckBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final MaterialTextView date;

    @NonNull
    public final MaterialTextView locationTv;

    @NonNull
    public final MaterialTextView serviceAddedBy;

    public ItemSpotcheckBinding(@NonNull MaterialCardView rootView, @NonNull MaterialTextView date,
            @NonNull MaterialTextView locationTv, @NonNull MaterialTextView serviceAddedBy) {
        this.rootView = rootView;
        this.date = date;
        this.locationTv = locationTv;
        this.serviceAddedBy = serviceAddedBy;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpotcheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpotcheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the card root reaches bind. An optional addView below then
        // attaches it, and this requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_spotcheck, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpotcheckBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup, so leaving the block by break reports exactly the view
        // that was absent.
        missingId: {
            id = R.id.date;
            MaterialTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            // This resource id is spelled with an underscore, while the field and local variable
            // use the camel-case name locationTv; the same holds for service_added_by and
            // serviceAddedBy.
            id = R.id.location_tv;
            MaterialTextView locationTv = ViewBindings.findChildViewById(rootView, id);
            if (locationTv == null) {
                break missingId;
            }

            id = R.id.service_added_by;
            MaterialTextView serviceAddedBy = ViewBindings.findChildViewById(rootView, id);
            if (serviceAddedBy == null) {
                break missingId;
            }

            // The cast needs a MaterialCardView root and runs only after all three text views were
            // found.
            return new ItemSpotcheckBinding((MaterialCardView) rootView, date, locationTv, serviceAddedBy);
        }
        // For example, a layout lacking service_added_by passes the first two checks and reaches
        // here with id set to R.id.service_added_by.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
