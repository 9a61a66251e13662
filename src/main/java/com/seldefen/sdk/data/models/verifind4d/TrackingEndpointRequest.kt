/*
 * Request body for the tracking endpoint, serialized by Gson. The two timestamp defaults record
 * when the request object was built, once as a Date and once as a UTC ISO string.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.data.models.networking.ResponseContract
import java.util.Date

/**
 * The property spotCheckPayloads goes out under the JSON key dataPayloads.
 */
internal data class TrackingEndpointRequest(
    @SerializedName("verifindId")
    val verifindId: Long,
    @SerializedName("dataPayloads")
    val spotCheckPayloads: List<SpotCheckPayload>,
    @SerializedName("deviceFingerprint")
    val deviceFingerprint: String,
    @SerializedName("submittedAt") val submittedAt: Date = DateUtil.now(),
    @SerializedName("submittedAtUtcIso") val submittedAtUtcIso: String = DateUtil.toIsoUtc(DateUtil.now())
) : ResponseContract
