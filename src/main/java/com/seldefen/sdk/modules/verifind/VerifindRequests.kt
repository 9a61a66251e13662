package com.seldefen.sdk.modules.verifind

import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.models.AddressData
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import java.io.Serializable

/** The address verification's start request, from the launch parameters. */
fun buildVerifindRequest(params: SeldeFenParams, isVerifind4d: Boolean): Serializable =
    VerifindRequest(
        address = params.inputData.address ?: AddressData(),
        applicant = params.inputData.applicant ?: ApplicantData("", ""),
        customerReference = params.customerReference,
        flowId = params.workflowId,
        flowRequestId = params.workflowRequestId,
        source = params.sumber,
        isVerifind4d = isVerifind4d,
    )
