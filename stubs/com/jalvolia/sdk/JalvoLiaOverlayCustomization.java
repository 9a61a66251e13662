// Stand-in for the JalvoLia SDK's overlay customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

public final class JalvoLiaOverlayCustomization {
    public int backgroundColor;
    public boolean showBrandingImage;
    public int brandingImage;
}
