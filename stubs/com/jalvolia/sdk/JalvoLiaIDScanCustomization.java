// Stand-in for the JalvoLia SDK's ID scan screen customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public final class JalvoLiaIDScanCustomization {
    public boolean showSelectionScreenDocumentImage;
    public boolean showSelectionScreenBrandingImage;
    public int selectionScreenBrandingImage;
    public int selectionScreenBackgroundColors;
    public int reviewScreenBackgroundColors;
    public int captureScreenForegroundColor;
    public int reviewScreenForegroundColor;
    public int selectionScreenForegroundColor;
    public int captureScreenFocusMessageTextColor;
    public Typeface captureScreenFocusMessageFont;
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
    public int captureScreenTextBackgroundColor;
    public int captureScreenTextBackgroundBorderColor;
    public int captureScreenTextBackgroundBorderWidth;
    public int captureScreenTextBackgroundCornerRadius;
    public int reviewScreenTextBackgroundColor;
    public int reviewScreenTextBackgroundBorderColor;
    public int reviewScreenTextBackgroundBorderWidth;
    public int reviewScreenTextBackgroundCornerRadius;
    public int captureScreenBackgroundColor;
    public int captureFrameStrokeColor;
    public int captureFrameStrokeWidth;
    public int captureFrameCornerRadius;
    public int additionalReviewScreenBackgroundColors;
    public int additionalReviewScreenForegroundColor;
    public int additionalReviewScreenAnimation;
    public int additionalReviewScreenStaticAnimation;
}
