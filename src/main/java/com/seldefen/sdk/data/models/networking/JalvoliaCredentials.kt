/*
 * Groups three key strings, each defaulting to empty.
 */
package com.seldefen.sdk.data.models.networking

internal data class JalvoliaCredentials(
    val deviceKeyIdentifier: String = "",
    val publicFaceScanEncryptionKey: String = "",
    val productionKeyText: String = "",
) : ResponseContract {

}
