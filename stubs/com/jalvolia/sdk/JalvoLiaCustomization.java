// Stand-in for the JalvoLia SDK's customisation object (no registry serves the SDK): one
// sub-object per screen part, and the ID-scan message overrides the app sets.
package com.jalvolia.sdk;

public final class JalvoLiaCustomization {
    static String[] idScanUploadMessages;
    static String[] idScanResultScreenMessages;

    public JalvoLiaCancelButtonCustomization cancelButtonCustomization = new JalvoLiaCancelButtonCustomization();
    public JalvoLiaOverlayCustomization overlayCustomization = new JalvoLiaOverlayCustomization();
    public JalvoLiaGuidanceCustomization guidanceCustomization = new JalvoLiaGuidanceCustomization();
    public JalvoLiaIDScanCustomization idScanCustomization = new JalvoLiaIDScanCustomization();
    public JalvoLiaOCRConfirmationCustomization ocrConfirmationCustomization = new JalvoLiaOCRConfirmationCustomization();
    public JalvoLiaResultScreenCustomization resultScreenCustomization = new JalvoLiaResultScreenCustomization();
    public JalvoLiaFeedbackCustomization feedbackCustomization = new JalvoLiaFeedbackCustomization();
    public JalvoLiaFrameCustomization frameCustomization = new JalvoLiaFrameCustomization();
    public JalvoLiaOvalCustomization ovalCustomization = new JalvoLiaOvalCustomization();
    public JalvoLiaInitialLoadingAnimationCustomization initialLoadingAnimationCustomization = new JalvoLiaInitialLoadingAnimationCustomization();

    public static void setIDScanUploadMessageOverrides(String... messages) {
        idScanUploadMessages = messages.clone();
    }

    public static void setIDScanResultScreenMessageOverrides(String... messages) {
        idScanResultScreenMessages = messages.clone();
    }
}
