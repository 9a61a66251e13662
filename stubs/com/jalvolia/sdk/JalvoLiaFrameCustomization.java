// Stand-in for the JalvoLia SDK's frame customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

public final class JalvoLiaFrameCustomization {
    public int backgroundColor;
    public int borderColor;
    public int borderWidth;
    public int cornerRadius;
    public int elevation;
}
