/*
 * Enrolment-submit callback: copies the enrol response into a VerificationResult and shows a
 * success status whose callback, SuccessMessageExitHandler, exits with the same message and
 * result.
 */
package com.seldefen.sdk.modules.collection

import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.data.models.networking.VerifResponseStatusObj
import com.seldefen.sdk.data.models.networking.VerificationResult

internal class EnrolSubmitHandler(private val enrolData: EnrolResponseData, private val f: ProductFieldsFragment) : () -> Unit {
    override fun invoke() {
        // A null status makes both status fields the string "null".
        val result = VerificationResult(enrolData.id, enrolData.customerReference, enrolData.applicant, VerifResponseStatusObj(enrolData.status?.status.toString(), enrolData.status?.state.toString()))
        // Every case-insensitive "verification" is removed, so "Bank Verification" becomes "Bank "
        // before the suffix is added.
        val msg = "${f.props.subjectProduct.displayName.replace("verification", "", true)} Verification Submitted"
        f.showSuccessStatusMessage(msg, SuccessMessageExitHandler(f, msg, result))
    }
}
