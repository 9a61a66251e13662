// Stand-in for the JalvoLia SDK's feedback bar customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public final class JalvoLiaFeedbackCustomization {
    public int backgroundColors;
    public int textColor;
    public Typeface textFont;
    public int cornerRadius;
    public int elevation;
}
