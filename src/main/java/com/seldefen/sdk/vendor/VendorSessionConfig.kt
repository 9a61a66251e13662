/*
 * Key strings for VendorSession; each has a default, so any may be omitted.
 */
package com.seldefen.sdk.vendor

data class VendorSessionConfig(
    val deviceKeyIdentifier: String = "",
    val publicEncryptionKey: String = "",
    val productionKeyText: String = "",
)
