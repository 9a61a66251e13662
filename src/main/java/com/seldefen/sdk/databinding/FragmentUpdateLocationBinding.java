/*
 * Binds the views of the fragment_update_location layout, whose root is a ScrollView, to typed
 * final fields so callers can reach them without their own lookups. Callers can use either inflate
 * method, both of which end in bind, or pass an already inflated root straight to bind. bind
 * checks each required child in a fixed order. It either returns an instance with every field set
 * or throws a NullPointerException naming the first view it could not find.
 */
package com.seldefen.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldefen.sdk.R;

public final class FragmentUpdateLocationBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final MaterialButton continueBtn;

    @NonNull
    public final AppCompatImageView locationMarker;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final FragmentContainerView mapView;

    @NonNull
    public final MaterialButton no;

    @NonNull
    public final TextView noteLocationMarker;

    /**
     * Refers to the very same ScrollView object as rootView, because bind fills it by casting the
     * root rather than by looking up a child.
     */
    @NonNull
    public final ScrollView parentView;

    @NonNull
    public final MaterialButton yes;

    public FragmentUpdateLocationBinding(@NonNull ScrollView rootView, @NonNull MaterialButton continueBtn,
            @NonNull AppCompatImageView locationMarker, @NonNull FrameLayout mapContainer,
            @NonNull FragmentContainerView mapView, @NonNull MaterialButton no,
            @NonNull TextView noteLocationMarker, @NonNull ScrollView parentView, @NonNull MaterialButton yes) {
        this.rootView = rootView;
        this.continueBtn = continueBtn;
        this.locationMarker = locationMarker;
        this.mapContainer = mapContainer;
        this.mapView = mapView;
        this.no = no;
        this.noteLocationMarker = noteLocationMarker;
        this.parentView = parentView;
        this.yes = yes;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUpdateLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the returned root has no layout params from a
        // container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUpdateLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With a non-null parent the inflater still builds the
        // root's layout params from that parent, and attaching is left to the explicit step below.
        View root = inflater.inflate(R.layout.fragment_update_location, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUpdateLocationBinding bind(@NonNull View rootView) {
        // id always holds the id of the last lookup, so when a break leaves the labeled block it
        // names the view that was missing. For example, if locationMarker is absent, the message
        // names locationMarker and the five lookups after it never run.
        int id;
        missingId: {
            id = R.id.continueBtn;
            MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.locationMarker;
            AppCompatImageView locationMarker = ViewBindings.findChildViewById(rootView, id);
            if (locationMarker == null) {
                break missingId;
            }

            id = R.id.mapContainer;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.mapView;
            FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.no;
            MaterialButton no = ViewBindings.findChildViewById(rootView, id);
            if (no == null) {
                break missingId;
            }

            id = R.id.noteLocationMarker;
            TextView noteLocationMarker = ViewBindings.findChildViewById(rootView, id);
            if (noteLocationMarker == null) {
                break missingId;
            }

            // The root itself serves as parentView. This cast runs before the yes lookup, so a
            // root that is not a ScrollView fails with ClassCastException even when yes is also
            // missing.
            ScrollView parentView = (ScrollView) rootView;

            id = R.id.yes;
            MaterialButton yes = ViewBindings.findChildViewById(rootView, id);
            if (yes == null) {
                break missingId;
            }

            return new FragmentUpdateLocationBinding((ScrollView) rootView, continueBtn, locationMarker,
                    mapContainer, mapView, no, noteLocationMarker, parentView, yes);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
