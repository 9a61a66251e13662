package com.seldefen.sdk.core.models

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.nullifyIfEmpty
import java.io.Serializable

/**
 * Represents the personal information specific to the verifying applicant.
 *
 * @property firstname First name of the applicant - also known as the given name.
 * @property lastname Last name of the applicant - also known as the surname.
 *
 * @property middlename (optional) Middle name of the applicant - also know as the patronymic.
 * @property dob (optional) Date of birth of the applicant.
 * @property phone (optional) Phone number of the applicant.
 * @property email (optional) e-mail address of the applicant.
 * @property gender (optional) Gender of the applicant.
 *
 * @property phoneCountryCode (optional) The phone country calling code of the phone number.
 * @property idType (optional) National identification document type presented by the applicant.
 * @property idNumber (optional) Official identification number presented by the applicant.
 */
data class ApplicantData @JvmOverloads constructor(

        @SerializedName("firstname")
        var firstname: String = "",

        @SerializedName("lastname")
        var lastname: String = "",

        @SerializedName("phone")
        var phone: String? = null,

        @SerializedName("middlename")
        var middlename: String? = null,

        @SerializedName("dob")
        var dob: String? = null,

        @SerializedName("email")
        var email: String? = null,

        @SerializedName("gender")
        var gender: String? = null,

        @SerializedName("idType")
        var idType: String? = null,

        @SerializedName("idNumber")
        var idNumber: String? = null,

        @SerializedName("phoneCountryCode")
        var phoneCountryCode: String? = null,

) : Serializable {

    /**
     * Rewrites this instance in place and returns it for chaining. firstname and lastname are left
     * alone, so unset ones stay "" rather than null.
     */
    fun nullifyEmptyProps(): ApplicantData {

        this.phone = this.phone?.nullifyIfEmpty()
        this.dob = this.dob?.nullifyIfEmpty()
        this.email = this.email?.nullifyIfEmpty()
        // middlename is passed as is, without the ?. guard the other fields use.
        this.middlename = this.middlename.nullifyIfEmpty()
        this.idNumber = this.idNumber?.nullifyIfEmpty()
        // idType is lowercased before nullifyIfEmpty, so "Passport" is stored as "passport"; a
        // null idType stays null.
        this.idType = this.idType?.lowercase()?.nullifyIfEmpty()
        this.gender = this.gender?.nullifyIfEmpty()
        this.phoneCountryCode = this.phoneCountryCode?.nullifyIfEmpty()

        return this

    }

}
