// Stand-in for the JalvoLia face/ID scan SDK's entry class, which no registry serves. Its production
// key is the vendor's licence, which only the vendor can verify: initialisation here never
// succeeds, and the status tells which part of the input stopped it.
package com.jalvolia.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class JalvoLiaSDK {
    private static final String VERSION = "standin-1.0";

    private static JalvoLiaSDKStatus status = JalvoLiaSDKStatus.NEVER_INITIALIZED;
    static JalvoLiaCustomization customization;
    static JalvoLiaCustomization dynamicDimmingCustomization;
    static JalvoLiaCustomization lowLightCustomization;

    private JalvoLiaSDK() {
    }

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean success);
    }

    public static String version() {
        return VERSION;
    }

    public static String createJalvoLiaAPIUserAgentString(String sessionId) {
        return "JalvoLiaSDK/" + VERSION + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + ") session/" + sessionId;
    }

    public static void initializeInProductionMode(Context context, String productionKeyText,
            String deviceKeyIdentifier, String publicEncryptionKey, InitializeCallback callback) {
        if (isBlank(productionKeyText) || isBlank(deviceKeyIdentifier) || isBlank(publicEncryptionKey)) {
            status = JalvoLiaSDKStatus.MISSING_KEYS;
        } else {
            status = JalvoLiaSDKStatus.KEY_NOT_VERIFIED;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompletion(false));
    }

    public static JalvoLiaSDKStatus getStatus(Context context) {
        return status;
    }

    public static void setCustomization(JalvoLiaCustomization customization) {
        JalvoLiaSDK.customization = customization;
    }

    public static void setDynamicDimmingCustomization(JalvoLiaCustomization customization) {
        dynamicDimmingCustomization = customization;
    }

    public static void setLowLightCustomization(JalvoLiaCustomization customization) {
        lowLightCustomization = customization;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
