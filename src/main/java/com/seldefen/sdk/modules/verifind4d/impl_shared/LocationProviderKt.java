/*
 * Empty class, with no fields, methods or initializers.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared;

public final class LocationProviderKt {
}
