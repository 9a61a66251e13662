/*
 * Two photo capture states: TAKE and RETAKE, with no further data.
 */
package com.seldefen.sdk.modules.verifind.ui.photos;

public enum CaptureState {
    TAKE, RETAKE
}
