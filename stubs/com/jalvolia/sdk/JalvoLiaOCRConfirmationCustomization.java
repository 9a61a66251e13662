// Stand-in for the JalvoLia SDK's OCR confirmation screen customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public final class JalvoLiaOCRConfirmationCustomization {
    public int backgroundColors;
    public int mainHeaderDividerLineColor;
    public int mainHeaderDividerLineWidth;
    public Typeface mainHeaderFont;
    public Typeface sectionHeaderFont;
    public Typeface fieldLabelFont;
    public Typeface fieldValueFont;
    public Typeface inputFieldFont;
    public Typeface inputFieldPlaceholderFont;
    public int mainHeaderTextColor;
    public int sectionHeaderTextColor;
    public int fieldLabelTextColor;
    public int fieldValueTextColor;
    public int inputFieldTextColor;
    public int inputFieldPlaceholderTextColor;
    public int inputFieldBackgroundColor;
    public int inputFieldBorderColor;
    public int inputFieldBorderWidth;
    public int inputFieldCornerRadius;
    public boolean showInputFieldBottomBorderOnly;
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
    public int customScrollIndicatorAnimation;
    public int customStaticScrollIndicatorAnimation;
    public int scrollIndicatorBackgroundNormalColor;
    public int scrollIndicatorBackgroundHighlightColor;
    public int scrollIndicatorForegroundNormalColor;
    public int scrollIndicatorForegroundHighlightColor;
    public int scrollIndicatorBorderColor;
    public int scrollIndicatorBorderWidth;
    public int scrollIndicatorCornerRadius;
    public Typeface scrollIndicatorFont;
    public int scrollIndicatorElevation;
    public boolean enableScrollIndicator;
    public boolean enableScrollIndicatorTextAnimation;
    public boolean enableFixedConfirmButton;
    public boolean showScrollIndicatorImage;
}
