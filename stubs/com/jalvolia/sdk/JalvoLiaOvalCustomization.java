// Stand-in for the JalvoLia SDK's oval customisation (no registry serves the SDK): the members the app sets.
package com.jalvolia.sdk;

public final class JalvoLiaOvalCustomization {
    public int strokeColor;
    public int progressColor1;
    public int progressColor2;
}
