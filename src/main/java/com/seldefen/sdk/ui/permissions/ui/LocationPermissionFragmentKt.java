/*
 * Holds the foreground location permission list, which contains only fine location, and the
 * settings rationale text; the background list is built from this list.
 */
package com.seldefen.sdk.ui.permissions.ui;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LocationPermissionFragmentKt {
    /**
     * Treat the list as read-only; the background list copies it before adding to it.
     */
    public static final List<String> locationPermissions = CollectionsKt.listOf("android.permission.ACCESS_FINE_LOCATION");
    public static final String locationRational = "In order to verify your location, we need Location permissions. Kindly go to app settings to grant Location permission. Choose the \"Allow while using the app.\" and select \"Use Precise Location\".";

    public static final List<String> getLOCATION_PERMISSIONS() {
        return locationPermissions;
    }
}
