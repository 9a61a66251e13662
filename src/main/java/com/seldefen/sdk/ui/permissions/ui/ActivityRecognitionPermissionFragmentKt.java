/*
 * Holds the settings rationale text for activity recognition permission.
 */
package com.seldefen.sdk.ui.permissions.ui;

public final class ActivityRecognitionPermissionFragmentKt {
    public static final String acRecognitionPermRational = "For more accurate results, we would need access to the Activity Recognition feature. Kindly go to app settings and allow \"Activity Recognition\" for this app.";

}
