/*
 * Serializable account record whose fields all default to empty or zero.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class AccountDetails(
    val accountNumber: String = "",
    val name: String = "",
    val type: String = "",
    val currency: String = "",
    val balance: Double = 0.0,
    val bvn: String = "",
    val index: Int = 0,
) : Serializable {
    /**
     * Yields type and number only, e.g. "Savings : 0123456789".
     */
    override fun toString(): String {
        return "$type : $accountNumber"
    }
}
