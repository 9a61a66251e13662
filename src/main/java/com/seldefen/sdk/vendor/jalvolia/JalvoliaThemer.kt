/*
 * Turns the colors in a UiConfig, two sans-serif typefaces and a set of fixed values into one
 * JalvoLiaCustomization, then registers it with JalvoLiaSDK. applyTheme is the entry point. It
 * fills the overlay, guidance, ID scan, OCR confirmation and result sections itself, calls the six
 * smaller apply methods, and finally passes the finished object to three JalvoLiaSDK setters.
 * Every method writes into the single customization object owned by the instance, so a later write
 * to the same property replaces an earlier one. Exceptions raised while setting a section are
 * logged through Backend and do not reach the caller; only the three final SDK calls sit outside
 * those guards.
 */
package com.seldefen.sdk.vendor.jalvolia

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface

import androidx.appcompat.content.res.AppCompatResources

import com.jalvolia.sdk.JalvoLiaCancelButtonCustomization
import com.jalvolia.sdk.JalvoLiaCustomization
import com.jalvolia.sdk.JalvoLiaSDK
import com.seldefen.sdk.R
import com.seldefen.sdk.core.DEFAULT_UI_CONFIG
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.cache.SdkSettingsPref
import com.seldefen.sdk.core.util.Utils

/**
 * Builds one JalvoLiaCustomization from uiConfig and hands it to JalvoLiaSDK. Each screen section is
 * set inside its own try block, so a setter that throws is logged and skips only the rest of that
 * section. Every other section is still applied.
 */
internal class JalvoliaThemer(val context: Context, val uiConfig: UiConfig = DEFAULT_UI_CONFIG) {

    /**
     * Used here only to report exceptions caught in each section, each tagged with a string naming
     * that section.
     */
    private val backend = Backend(context)
    /**
     * Read only in the overlay section, for the white-label flag.
     */
    private val settingsPref = SdkSettingsPref(context)

    /**
     * The one object every apply method mutates. It is created once per themer, so calling
     * applyTheme twice re-sets the same properties and hands the same instance to the SDK again.
     */
    private val customization = JalvoLiaCustomization()

    /**
     * The three colors are copied out of uiConfig once, at construction, and every section reads
     * these fields rather than uiConfig.
     */
    private val primaryColor = uiConfig.primaryColor
    /**
     * Holds the same value as primaryColor, so wherever a highlight state uses it (ID scan
     * buttons, the OCR scroll indicator) the highlighted background equals the normal one. The
     * guidance and OCR buttons use a fixed parsed color for highlight instead.
     */
    private val highlightColor = primaryColor
    private val secondaryColor = uiConfig.secondaryColor
    private val backgroundColor = uiConfig.backgroundColor
    /**
     * Fixed disabled-button background shared by the guidance, ID scan and OCR sections; uiConfig
     * cannot change it. This parseColor call runs during construction, outside any try block.
     */
    private val disabledColor = Color.parseColor("#a0a0a0")
    /**
     * Both typefaces are public vars. A caller may replace them after construction, but the change
     * only takes effect if made before applyTheme, because the setters read these fields when they
     * run.
     */
    var boldTypeface = Typeface.create("sans-serif", Typeface.BOLD)
    var regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL)

    /**
     * Uses the close drawable as the cancel button image and positions it with an explicit
     * rectangle. customImage and the CUSTOM location are set before the drawable is loaded, so if
     * getDrawable returns null the location stays CUSTOM and this method sets no rectangle.
     */
    fun applyCancelButton() {
        try {
            customization.cancelButtonCustomization.customImage = R.drawable.ic_close_jalvolia
            customization.cancelButtonCustomization.setLocation(JalvoLiaCancelButtonCustomization.ButtonLocation.CUSTOM)
            val imageButtonDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_close_jalvolia)
            if (imageButtonDrawable != null) {
                // The -24 and +24 cancel out, leaving the first value of getScreenSize
                // integer-divided by 3. For example, 1080 gives 1080 / 3 = 360.
                val centerX = Utils.getScreenSize(context).first / 3 - 24 + 24
                // Continuing the example, the rectangle is left 360, top 24, right 384, bottom 48:
                // a 24 by 24 box whose left edge sits at centerX.
                val rectangleForImageButton = Rect(centerX, 24, centerX + 24, 48)
                customization.cancelButtonCustomization.setCustomLocation(rectangleForImageButton)
            }
        } catch (e: Exception) {
            // Any exception here, including one from getScreenSize, is logged. Whatever
            // cancel-button values were set before the throw stay in place.
            backend.logException(e, "JalvoliaThemer.cancelButtonCustomization()")
        }
    }

    /**
     * Fills the five screen sections below, then calls the six helper methods, then registers the
     * object with the SDK. The helpers are also public, but only this method passes the
     * customization to JalvoLiaSDK.
     */
    fun applyTheme() {
        // Overlay.
        try {
            // Both the overlay background and the branding choice depend on state outside uiConfig
            // only through settingsPref.
            customization.overlayCustomization.backgroundColor = backgroundColor
            val whiteLabeled = settingsPref.isWhiteLabeled
            customization.overlayCustomization.showBrandingImage = !whiteLabeled
            // When white-labeled, showBrandingImage is false and the image is 0, Android's null
            // resource id. Otherwise the powered_by_seldefen drawable is shown.
            customization.overlayCustomization.brandingImage = if (whiteLabeled) 0 else R.drawable.powered_by_seldefen
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.overlayCustomization()")
        }

        // Guidance Screens.
        try {
            // Guidance buttons invert the palette: text uses backgroundColor and the fill uses
            // primaryColor, in both the normal and highlight states.
            customization.guidanceCustomization.backgroundColors = backgroundColor
            customization.guidanceCustomization.foregroundColor = primaryColor
            customization.guidanceCustomization.headerFont = boldTypeface
            customization.guidanceCustomization.subtextFont = regularTypeface
            customization.guidanceCustomization.buttonFont = boldTypeface
            customization.guidanceCustomization.buttonTextNormalColor = backgroundColor
            customization.guidanceCustomization.buttonBackgroundNormalColor = primaryColor
            customization.guidanceCustomization.buttonTextHighlightColor = backgroundColor
            // Unlike the ID scan buttons, the guidance highlight fill is a fixed parsed color
            // rather than highlightColor. The same literal is used again for the OCR highlight and
            // several subtext colors.
            customization.guidanceCustomization.buttonBackgroundHighlightColor = Color.parseColor("#565656")
            customization.guidanceCustomization.buttonTextDisabledColor = backgroundColor
            customization.guidanceCustomization.buttonBackgroundDisabledColor = disabledColor
            customization.guidanceCustomization.buttonBorderColor = Color.TRANSPARENT
            customization.guidanceCustomization.buttonBorderWidth = 0
            customization.guidanceCustomization.buttonCornerRadius = 30
            // The ready-screen header and subtext fonts and colors are not set in this block;
            // applyGuidanceTextStyles adds them later in applyTheme.
            customization.guidanceCustomization.readyScreenOvalFillColor = Color.TRANSPARENT
            customization.guidanceCustomization.readyScreenTextBackgroundColor = backgroundColor
            customization.guidanceCustomization.readyScreenTextBackgroundCornerRadius = 5
            customization.guidanceCustomization.retryScreenImageBorderColor = primaryColor
            customization.guidanceCustomization.retryScreenImageBorderWidth = 2
            customization.guidanceCustomization.retryScreenImageCornerRadius = 10
            customization.guidanceCustomization.retryScreenOvalStrokeColor = backgroundColor
            customization.guidanceCustomization.retryScreenSlideshowInterval = 2000
            customization.guidanceCustomization.enableRetryScreenSlideshowShuffle = true
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.guidanceCustomization()")
        }

        // ID Scan Screens.
        try {
            // The document image stays shown while the selection-screen branding is turned off,
            // and its image is set to the null resource id 0.
            customization.idScanCustomization.showSelectionScreenDocumentImage = true
            customization.idScanCustomization.showSelectionScreenBrandingImage = false
            customization.idScanCustomization.selectionScreenBrandingImage = 0
            customization.idScanCustomization.selectionScreenBackgroundColors = backgroundColor
            customization.idScanCustomization.reviewScreenBackgroundColors = backgroundColor
            customization.idScanCustomization.captureScreenForegroundColor = primaryColor
            customization.idScanCustomization.reviewScreenForegroundColor = primaryColor
            customization.idScanCustomization.selectionScreenForegroundColor = primaryColor
            customization.idScanCustomization.captureScreenFocusMessageTextColor = Color.parseColor("#565656")
            customization.idScanCustomization.captureScreenFocusMessageFont = regularTypeface
            customization.idScanCustomization.headerFont = boldTypeface
            customization.idScanCustomization.subtextFont = regularTypeface
            customization.idScanCustomization.buttonFont = boldTypeface
            customization.idScanCustomization.buttonTextNormalColor = backgroundColor
            customization.idScanCustomization.buttonBackgroundNormalColor = primaryColor
            customization.idScanCustomization.buttonTextHighlightColor = backgroundColor
            // highlightColor equals primaryColor, so pressing an ID scan button does not change
            // its fill.
            customization.idScanCustomization.buttonBackgroundHighlightColor = highlightColor
            customization.idScanCustomization.buttonTextDisabledColor = backgroundColor
            customization.idScanCustomization.buttonBackgroundDisabledColor = disabledColor
            customization.idScanCustomization.buttonBorderColor = Color.TRANSPARENT
            customization.idScanCustomization.buttonBorderWidth = 0
            customization.idScanCustomization.buttonCornerRadius = 30
            customization.idScanCustomization.captureScreenTextBackgroundColor = backgroundColor
            customization.idScanCustomization.captureScreenTextBackgroundBorderColor = primaryColor
            customization.idScanCustomization.captureScreenTextBackgroundBorderWidth = 2
            customization.idScanCustomization.captureScreenTextBackgroundCornerRadius = 5
            customization.idScanCustomization.reviewScreenTextBackgroundColor = backgroundColor
            customization.idScanCustomization.reviewScreenTextBackgroundBorderColor = primaryColor
            customization.idScanCustomization.reviewScreenTextBackgroundBorderWidth = 2
            customization.idScanCustomization.reviewScreenTextBackgroundCornerRadius = 5
            // The capture screen, the review screen and the selection screen all share
            // backgroundColor and primaryColor, so a single uiConfig pair themes the whole ID
            // flow.
            customization.idScanCustomization.captureScreenBackgroundColor = backgroundColor
            customization.idScanCustomization.captureFrameStrokeColor = primaryColor
            customization.idScanCustomization.captureFrameStrokeWidth = 2
            customization.idScanCustomization.captureFrameCornerRadius = 12
            customization.idScanCustomization.additionalReviewScreenBackgroundColors = backgroundColor
            customization.idScanCustomization.additionalReviewScreenForegroundColor = primaryColor
            // 0 is Android's null resource id, so neither additional-review animation names a
            // resource from this module.
            customization.idScanCustomization.additionalReviewScreenAnimation = 0
            customization.idScanCustomization.additionalReviewScreenStaticAnimation = 0
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.idCardCustomization()")
        }

        //  OCR Confirmation Screen / Data Verification Screen
        try {
            // In this section the main header text, its divider and the input borders use
            // secondaryColor, while section headers, labels, values and input text use
            // primaryColor.
            customization.ocrConfirmationCustomization.backgroundColors = backgroundColor
            customization.ocrConfirmationCustomization.mainHeaderDividerLineColor = secondaryColor
            customization.ocrConfirmationCustomization.mainHeaderDividerLineWidth = 2
            customization.ocrConfirmationCustomization.mainHeaderFont = boldTypeface
            customization.ocrConfirmationCustomization.sectionHeaderFont = boldTypeface
            customization.ocrConfirmationCustomization.fieldLabelFont = regularTypeface
            customization.ocrConfirmationCustomization.fieldValueFont = regularTypeface
            customization.ocrConfirmationCustomization.inputFieldFont = regularTypeface
            customization.ocrConfirmationCustomization.inputFieldPlaceholderFont = regularTypeface
            customization.ocrConfirmationCustomization.mainHeaderTextColor = secondaryColor
            customization.ocrConfirmationCustomization.sectionHeaderTextColor = primaryColor
            customization.ocrConfirmationCustomization.fieldLabelTextColor = primaryColor
            customization.ocrConfirmationCustomization.fieldValueTextColor = primaryColor
            customization.ocrConfirmationCustomization.inputFieldTextColor = primaryColor
            // parseColor reads an eight-digit literal as alpha first, then red, green and blue. An
            // invalid literal throws IllegalArgumentException, which is logged here and skips the
            // remaining OCR settings.
            customization.ocrConfirmationCustomization.inputFieldPlaceholderTextColor = Color.parseColor("#663BC371")
            customization.ocrConfirmationCustomization.inputFieldBackgroundColor = Color.TRANSPARENT
            customization.ocrConfirmationCustomization.inputFieldBorderColor = secondaryColor
            customization.ocrConfirmationCustomization.inputFieldBorderWidth = 2
            customization.ocrConfirmationCustomization.inputFieldCornerRadius = 0
            // Combined with a border width of 2 and a corner radius of 0, input fields are styled
            // with a bottom border rather than a full box.
            customization.ocrConfirmationCustomization.showInputFieldBottomBorderOnly = true
            customization.ocrConfirmationCustomization.buttonFont = boldTypeface
            customization.ocrConfirmationCustomization.buttonTextNormalColor = backgroundColor
            customization.ocrConfirmationCustomization.buttonBackgroundNormalColor = primaryColor
            customization.ocrConfirmationCustomization.buttonTextHighlightColor = backgroundColor
            customization.ocrConfirmationCustomization.buttonBackgroundHighlightColor = Color.parseColor("#565656")
            customization.ocrConfirmationCustomization.buttonTextDisabledColor = backgroundColor
            customization.ocrConfirmationCustomization.buttonBackgroundDisabledColor = disabledColor
            customization.ocrConfirmationCustomization.buttonBorderColor = Color.TRANSPARENT
            customization.ocrConfirmationCustomization.buttonBorderWidth = 0
            customization.ocrConfirmationCustomization.buttonCornerRadius = 30
            customization.ocrConfirmationCustomization.customScrollIndicatorAnimation = 0
            customization.ocrConfirmationCustomization.customStaticScrollIndicatorAnimation = 0
            customization.ocrConfirmationCustomization.scrollIndicatorBackgroundNormalColor = primaryColor
            // Normal and highlight backgrounds both resolve to primaryColor, because
            // highlightColor is a copy of it.
            customization.ocrConfirmationCustomization.scrollIndicatorBackgroundHighlightColor = highlightColor
            customization.ocrConfirmationCustomization.scrollIndicatorForegroundNormalColor = backgroundColor
            customization.ocrConfirmationCustomization.scrollIndicatorForegroundHighlightColor = backgroundColor
            customization.ocrConfirmationCustomization.scrollIndicatorBorderColor = Color.TRANSPARENT
            customization.ocrConfirmationCustomization.scrollIndicatorBorderWidth = 0
            customization.ocrConfirmationCustomization.scrollIndicatorCornerRadius = -1
            customization.ocrConfirmationCustomization.scrollIndicatorFont = boldTypeface
            customization.ocrConfirmationCustomization.scrollIndicatorElevation = 10
            customization.ocrConfirmationCustomization.enableScrollIndicator = true
            customization.ocrConfirmationCustomization.enableScrollIndicatorTextAnimation = false
            customization.ocrConfirmationCustomization.enableFixedConfirmButton = false
            customization.ocrConfirmationCustomization.showScrollIndicatorImage = true
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.ocrConfirmationScreenCustomization()")
        }

        //  Result (Upload) Screens.
        try {
            // The spinner follows primaryColor, while the result badge fill and the upload bar
            // fill follow secondaryColor; the upload track uses a fixed parsed color.
            customization.resultScreenCustomization.backgroundColors = backgroundColor
            customization.resultScreenCustomization.foregroundColor = primaryColor
            customization.resultScreenCustomization.messageFont = boldTypeface
            customization.resultScreenCustomization.activityIndicatorColor = primaryColor // For the Progress Spinner Animation
            customization.resultScreenCustomization.customActivityIndicatorImage = 0
            customization.resultScreenCustomization.customActivityIndicatorRotationInterval = 800
            customization.resultScreenCustomization.resultAnimationBackgroundColor = secondaryColor // Background Fill Color of the Result Animation
            customization.resultScreenCustomization.resultAnimationForegroundColor = backgroundColor // Check/X Mark Color of the Result Animation
            // Both result background images and the custom activity indicator image are the null
            // resource id 0.
            customization.resultScreenCustomization.resultAnimationSuccessBackgroundImage = 0
            customization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage = 0
            customization.resultScreenCustomization.showUploadProgressBar = true
            customization.resultScreenCustomization.uploadProgressTrackColor = Color.parseColor("#332B2B2B")
            customization.resultScreenCustomization.uploadProgressFillColor = secondaryColor
            customization.resultScreenCustomization.animationRelativeScale = 1.0f
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.resultScreenCustomization()")
        }

        // These calls come after the sections above so that they write into the same object before
        // the SDK setters read it. Each helper has its own try block, so a failure in one does not
        // stop the others.
        applyFeedback()
        applyFrame()
        applyOval()
        applyCancelButton()
        applyLoadingAnimation()
        applyGuidanceTextStyles()

        // The same instance goes to all three setters, so the default, dynamic-dimming and
        // low-light modes receive identical settings. These calls are outside any try block, so an
        // exception from them reaches the caller of applyTheme.
        JalvoLiaSDK.setCustomization(customization)
        JalvoLiaSDK.setDynamicDimmingCustomization(customization)
        JalvoLiaSDK.setLowLightCustomization(customization)
    }

    /**
     * The feedback banner reverses the usual pairing: secondaryColor fills the background and
     * backgroundColor is used for the text.
     */
    fun applyFeedback() {
        // Feedback Text.
        try {
            customization.feedbackCustomization.backgroundColors = secondaryColor
            customization.feedbackCustomization.textColor = backgroundColor
            customization.feedbackCustomization.textFont = boldTypeface
            customization.feedbackCustomization.cornerRadius = 5
            customization.feedbackCustomization.elevation = 10
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.feedbackCustomization()")
        }
    }

    /**
     * borderColor is set here, but borderWidth, cornerRadius and elevation are all 0.
     */
    fun applyFrame() {
        // Main Frame
        try {
            customization.frameCustomization.backgroundColor = backgroundColor
            customization.frameCustomization.borderColor = primaryColor
            customization.frameCustomization.borderWidth = 0
            customization.frameCustomization.cornerRadius = 0
            customization.frameCustomization.elevation = 0
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.frameCustomization()")
        }
    }

    /**
     * Adds the ready-screen and retry-screen text properties to guidanceCustomization. Headers use
     * the bold typeface with primaryColor, and subtext uses the regular typeface with a fixed
     * parsed color. Calling it on its own only changes the object; only applyTheme registers the
     * result with the SDK.
     */
    fun applyGuidanceTextStyles() {
        try {
            customization.guidanceCustomization.readyScreenHeaderFont = boldTypeface
            customization.guidanceCustomization.readyScreenHeaderTextColor = primaryColor
            customization.guidanceCustomization.readyScreenSubtextFont = regularTypeface
            customization.guidanceCustomization.readyScreenSubtextTextColor = Color.parseColor("#565656")
            customization.guidanceCustomization.retryScreenHeaderFont = boldTypeface
            customization.guidanceCustomization.retryScreenHeaderTextColor = primaryColor
            customization.guidanceCustomization.retryScreenSubtextFont = regularTypeface
            customization.guidanceCustomization.retryScreenSubtextTextColor = Color.parseColor("#565656")
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.guidanceCustomizationTextStyleOverrides()")
        }
    }

    /**
     * The progress arc runs between the two uiConfig colors: progressColor1 takes primaryColor and
     * progressColor2 takes secondaryColor.
     */
    fun applyOval() {
        try {
            customization.ovalCustomization.strokeColor = primaryColor // Oval Outline
            customization.ovalCustomization.progressColor1 = primaryColor // Gradient for the ProgressArc.
            customization.ovalCustomization.progressColor2 = secondaryColor // Gradient for the ProgressArc.
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.ovalCustomization()")
        }
    }

    /**
     * Themes the initial loading screen. Its foreground and default animation foreground follow
     * primaryColor, and the default animation background uses a fixed parsed color.
     * customAnimationImage 0 is the null resource id. The catch below logs under its own section
     * tag.
     */
    fun applyLoadingAnimation() {
        // Loading Screen
        try {
            customization.initialLoadingAnimationCustomization.backgroundColors = backgroundColor
            customization.initialLoadingAnimationCustomization.foregroundColor = primaryColor
            customization.initialLoadingAnimationCustomization.customAnimationImage = 0
            customization.initialLoadingAnimationCustomization.customAnimationImageRotationInterval = 800
            customization.initialLoadingAnimationCustomization.animationRelativeScale = 1.0f
            customization.initialLoadingAnimationCustomization.defaultAnimationBackgroundColor = Color.parseColor("#E6E6E6")
            customization.initialLoadingAnimationCustomization.defaultAnimationForegroundColor = primaryColor
            customization.initialLoadingAnimationCustomization.messageFont = boldTypeface
        } catch (e: Exception) {
            backend.logException(e, "JalvoliaThemer.securingCameraScreenCustomization()")
        }
    }
}
