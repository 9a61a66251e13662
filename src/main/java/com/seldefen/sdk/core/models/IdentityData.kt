package com.seldefen.sdk.core.models

import java.io.Serializable

/**
 * Represents the identity information of the verifying applicant.
 *
 * @property idType National identification document type presented by the applicant.
 * @property idNumber Official identification number presented by the applicant.
 */
data class IdentityData(

    var idType: String = "",

    var idNumber: String = "",

) : Serializable
