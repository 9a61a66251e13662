package com.seldefen.sdk.core.models

import java.io.Serializable

/**
 * Represents the input data of the applicant.
 *
 * @property applicant The applicant data.
 * @property address The address data.
 * @property identity The identity data.
 */
data class InputData @JvmOverloads constructor(

        var applicant: ApplicantData? = null,

        var address: AddressData? = null,

        var identity: IdentityData? = null,

        ) : Serializable {

    /**
     * Changes this instance in place and returns it. identity is not touched, so its "" defaults
     * are kept. A null applicant or address stays null.
     */
    fun nullifyEmptyProps(): InputData {

        this.applicant = this.applicant?.nullifyEmptyProps()
        this.address = this.address?.nullifyEmptyProps()

        return this

    }

}
