/*
 * Empty holder class; it declares no fields or methods.
 */
package com.seldefen.sdk.modules.verifind4d.impl0;

public final class BackgroundLocationRequesterKt {
}
