/*
 * Builds, once at class initialization, the camera and media permission list, adjusted by Android
 * API level.
 */
package com.seldefen.sdk.ui.permissions.ui;

import android.os.Build;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CameraPermissionFragmentKt {
    public static final List<String> cameraMediaPermissions;

    public static final List<String> getCAMERA_MEDIA_PERMISSIONS() {
        return cameraMediaPermissions;
    }

    static {
        List permissions = CollectionsKt.mutableListOf(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"});
        // For example, API 28 gives CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE,
        // while API 29 to 32 gives only CAMERA and READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT <= 28) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        // From API 33, READ_EXTERNAL_STORAGE is replaced by READ_MEDIA_IMAGES, giving CAMERA and
        // READ_MEDIA_IMAGES.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.remove("android.permission.READ_EXTERNAL_STORAGE");
            permissions.add("android.permission.READ_MEDIA_IMAGES");
        }

        cameraMediaPermissions = permissions;
    }
}
