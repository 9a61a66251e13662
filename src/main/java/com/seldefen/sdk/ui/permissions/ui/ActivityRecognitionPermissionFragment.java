/*
 * Supplies the content of the activity recognition permission screen to BasePermissionFragment:
 * the permissions to request, an illustration, notice title and text, and dialog texts.
 */
package com.seldefen.sdk.ui.permissions.ui;

import com.seldefen.sdk.R;
import com.seldefen.sdk.modules.verifind4d.Verifind4dBaseKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ActivityRecognitionPermissionFragment extends BasePermissionFragment {

    @Override
    public List<String> getPermissions() {
        // A one-element list holding the permission name from Verifind4dBaseKt.
        return CollectionsKt.listOf(Verifind4dBaseKt.getPERM_ACTIVITY_RECOGNITION());
    }

    @Override
    public Integer getIllustrationResource() {
        return R.drawable.ic_activity_recognition_illustr;
    }

    @Override
    public String getNoticeTitle() {
        return "Activity Recognition";
    }

    @Override
    public String getNoticeText() {
        return "For more accurate results, we would need access to the \"Activity Recognition\" feature. Click Next to proceed and allow the required permission.";
    }

    @Override
    public String getRationaleDialogText() {
        // Refers the user to app settings, so this text suits the case where the permission must
        // be granted there.
        return ActivityRecognitionPermissionFragmentKt.acRecognitionPermRational;
    }

    @Override
    public String getRejectionDialogText() {
        // Reusing the rationale text makes the rejection dialog show the same settings message as
        // the rationale dialog.
        return getRationaleDialogText();
    }
}
