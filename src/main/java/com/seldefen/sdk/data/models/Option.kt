/*
 * Value-label pair whose default internalId is a random UUID, so equal-looking options differ.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable
import java.util.UUID

data class Option(val value: String = "", val label: String = "", val internalId: String = UUID.randomUUID().toString()) : Serializable
