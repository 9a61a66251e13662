/*
 * Holds one constant: the directory name "verifind-photos" for photos.
 */
package com.seldefen.sdk.modules.verifind.ui.photos;

public final class BasePhotoCaptureFragmentKt {
    public static final String VERIFIND_PHOTOS_DIR_NAME = "verifind-photos";
}
