/*
 * Builds, once when the class initializes, the background location permission list from the
 * foreground location list. A background permission is added on newer Android versions. The list
 * also holds the rationale text pointing the user to settings.
 */
package com.seldefen.sdk.ui.permissions.ui;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BgLocationPermissionFragmentKt {
    public static final List<String> bgLocationPermissions;
    public static final String bgLocationRational = "For more accurate results, we need Background Location permissions to be granted. To continue, kindly go to your app settings to grant the location permission. Select the \"Allow all the time\" option.";

    public static final List<String> getBG_LOCATION_PERMISSIONS() {
        return bgLocationPermissions;
    }

    static {
        // The foreground list is copied into a new mutable list, so adding here never changes the
        // shared location list.
        String[] locationPermissions = LocationPermissionFragmentKt.getLOCATION_PERMISSIONS().toArray(new String[0]);
        List permissions = CollectionsKt.mutableListOf(Arrays.copyOf(locationPermissions, locationPermissions.length));
        // ACCESS_BACKGROUND_LOCATION exists from API 29; for example, on API 30 the list is
        // ACCESS_FINE_LOCATION then ACCESS_BACKGROUND_LOCATION, and on API 28 it is
        // ACCESS_FINE_LOCATION alone.
        if (Build.VERSION.SDK_INT >= 29) {
            permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }

        bgLocationPermissions = permissions;
    }
}
