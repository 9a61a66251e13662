// Stand-in for the JalvoLia SDK's guidance screen customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public final class JalvoLiaGuidanceCustomization {
    public int backgroundColors;
    public int foregroundColor;
    public Typeface headerFont;
    public Typeface subtextFont;
    public Typeface buttonFont;
    public int buttonTextNormalColor;
    public int buttonBackgroundNormalColor;
    public int buttonTextHighlightColor;
    public int buttonBackgroundHighlightColor;
    public int buttonTextDisabledColor;
    public int buttonBackgroundDisabledColor;
    public int buttonBorderColor;
    public int buttonBorderWidth;
    public int buttonCornerRadius;
    public int readyScreenOvalFillColor;
    public int readyScreenTextBackgroundColor;
    public int readyScreenTextBackgroundCornerRadius;
    public Typeface readyScreenHeaderFont;
    public int readyScreenHeaderTextColor;
    public Typeface readyScreenSubtextFont;
    public int readyScreenSubtextTextColor;
    public int retryScreenImageBorderColor;
    public int retryScreenImageBorderWidth;
    public int retryScreenImageCornerRadius;
    public int retryScreenOvalStrokeColor;
    public int retryScreenSlideshowInterval;
    public Typeface retryScreenHeaderFont;
    public int retryScreenHeaderTextColor;
    public Typeface retryScreenSubtextFont;
    public int retryScreenSubtextTextColor;
    public boolean enableRetryScreenSlideshowShuffle;
}
