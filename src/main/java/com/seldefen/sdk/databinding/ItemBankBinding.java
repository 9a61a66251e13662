/*
 * Binds the item_bank layout, a MaterialCardView root holding an image, a name and an inner
 * ConstraintLayout, to typed fields. Both inflate methods end in bind. bind looks up the three
 * children in order and either builds the instance or throws a NullPointerException naming the
 * first missing one.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.seldefen.sdk.R;

public final class ItemBankBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final AppCompatImageView bankImage;

    @NonNull
    public final MaterialTextView bankName;

    /**
     * A separate ConstraintLayout found below the card, not the card root itself.
     */
    @NonNull
    public final ConstraintLayout parentLayout;

    public ItemBankBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatImageView bankImage,
            @NonNull MaterialTextView bankName, @NonNull ConstraintLayout parentLayout) {
        this.rootView = rootView;
        this.bankImage = bankImage;
        this.bankName = bankName;
        this.parentLayout = parentLayout;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the inflated card, not the parent, is what reaches bind. A
        // non-null parent still shapes the card's layout params.
        View root = inflater.inflate(R.layout.item_bank, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBankBinding bind(@NonNull View rootView) {
        int id;
        // For example, if bankName is missing, id holds R.id.bankName when the block is left, and
        // parentLayout is never looked up.
        missingId: {
            id = R.id.bankImage;
            AppCompatImageView bankImage = ViewBindings.findChildViewById(rootView, id);
            if (bankImage == null) {
                break missingId;
            }

            id = R.id.bankName;
            MaterialTextView bankName = ViewBindings.findChildViewById(rootView, id);
            if (bankName == null) {
                break missingId;
            }

            id = R.id.parentLayout;
            ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentLayout == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a MaterialCardView and would otherwise
            // throw ClassCastException.
            return new ItemBankBinding((MaterialCardView) rootView, bankImage, bankName, parentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
