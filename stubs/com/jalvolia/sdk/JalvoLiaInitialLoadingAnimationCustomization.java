// Stand-in for the JalvoLia SDK's initial loading animation customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public final class JalvoLiaInitialLoadingAnimationCustomization {
    public int backgroundColors;
    public int foregroundColor;
    public int customAnimationImage;
    public int customAnimationImageRotationInterval;
    public float animationRelativeScale;
    public int defaultAnimationBackgroundColor;
    public int defaultAnimationForegroundColor;
    public Typeface messageFont;
}
