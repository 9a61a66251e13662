/*
 * Decides whether a field may be prefilled by checking its parent code against a fixed list of
 * three codes.
 */
@file:JvmName("FieldFillerKt")

package com.seldefen.sdk.views

import com.seldefen.sdk.data.models.Field

private val eligibleParentCodes =
  listOf("applicant", "verify_verifind_sub", "verify_individual_address_sub")

val eligibleForPrefilling: List<String>
  get() = eligibleParentCodes

val Field.isNotEligibleForPrefilling: Boolean
  get() {
    return !eligibleParentCodes.contains(this.parentCode)
  }
