/*
 * Defines key prefixes and address field codes with a lookup over them, and joins AddressData
 * parts into one comma-separated line.
 */
package com.seldefen.sdk.data.models

import com.seldefen.sdk.core.models.AddressData

const val APPLICANT_PREFIX = "applicant::"

const val VERIFIND_PREFIX = "verify_verifind::"

const val VERIFIND4D_PREFIX = "verify_verifind_4d_sub::"

const val INDIVIDUAL_ADDRESS_PREFIX = "verify_individual_address_sub::"

val ADDRESS_KEYS = listOf(
    "street", "address",
    "city", "cityName",
    "lga", "lgaName",
    "state", "stateName",
    "region",
    "district",
    "county",
    "subCounty",
    "town",
    "constituency",
    "municipality",
    "zone",
    "digitalAddress",
    "landmark",
    "area"
)

/**
 * Exact, case-sensitive match against ADDRESS_KEYS.
 */
fun isAddressKey(code: String) = ADDRESS_KEYS.contains(code)

fun buildAddressTextForVerifind(addressData: AddressData): String {
    val addressTextBuilder = StringBuilder()
    addressData.address?.trim()?.let {
        if (it.isNotEmpty()) addressTextBuilder.append("$it, ")
    }
    addressData.lga?.trim()?.let {
        if (it.isNotEmpty()) addressTextBuilder.append("$it, ")
    }
    // State skips the empty check, so a blank state leaves a trailing ", " that the regex strips:
    // address "12 Main St", empty lga and state gives "12 Main St".
    addressData.state?.trim()?.let {
        addressTextBuilder.append(it)
    }
    // Drop any trailing ", " separators
    return addressTextBuilder.toString().replace("(,\\s)+\$".toRegex(), "")
}
