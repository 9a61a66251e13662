package com.seldefen.sdk.modules.verifind

import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.models.AddressData
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import com.seldefen.sdk.modules.collection.SDK_VERSION
import java.io.Serializable

/** The address verification's start request, from the launch parameters and the fields' address and applicant. */
fun buildVerifindRequest(params: SeldeFenParams, isVerifind4d: Boolean, address: AddressData, applicant: ApplicantData): Serializable =
    VerifindRequest(
        address = address,
        applicant = applicant,
        customerReference = params.customerReference,
        flowId = params.workflowId,
        flowRequestId = params.workflowRequestId,
        sdkVersion = SDK_VERSION,
        source = params.sumber,
        isVerifind4d = isVerifind4d,
    )
