/*
 * Dependency-map key names, plus a normalizer that turns "verify_bank_sub" into "bank" by
 * stripping only a leading "verify_" and a trailing "_sub".
 */
package com.seldefen.sdk.modules.collection

const val DEP_RECEIVER_FIELD_CODE = "receiverFieldCode"

const val DEP_PROVIDER_FIELD_CODE = "providerFieldCode"

fun normalizeProductCode(serviceProductCode: String): String {
    return serviceProductCode.replace("^verify_".toRegex(), "").replace("_sub$".toRegex(), "")
}
