// Stand-in for the JalvoLia SDK's result screen customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public final class JalvoLiaResultScreenCustomization {
    public int backgroundColors;
    public int foregroundColor;
    public Typeface messageFont;
    public int activityIndicatorColor;
    public int customActivityIndicatorImage;
    public int customActivityIndicatorRotationInterval;
    public int resultAnimationBackgroundColor;
    public int resultAnimationForegroundColor;
    public int resultAnimationSuccessBackgroundImage;
    public int resultAnimationUnsuccessBackgroundImage;
    public boolean showUploadProgressBar;
    public int uploadProgressTrackColor;
    public int uploadProgressFillColor;
    public float animationRelativeScale;
}
