// Stand-in for the JalvoLia SDK's cancel button customisation (no registry serves the SDK): the
// members the app sets.
package com.jalvolia.sdk;

import android.graphics.Rect;

public final class JalvoLiaCancelButtonCustomization {
    public enum ButtonLocation {
        CUSTOM
    }

    public int customImage;
    ButtonLocation location;
    Rect customLocation;

    public void setLocation(ButtonLocation location) {
        this.location = location;
    }

    public void setCustomLocation(Rect customLocation) {
        this.customLocation = customLocation;
    }
}
