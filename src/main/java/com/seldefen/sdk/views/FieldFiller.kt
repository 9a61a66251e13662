/*
 * Picks a value from the launch parameters for a form field so that the field can be prefilled.
 * The one default method reads the applicant, address and identity sections of the launch input
 * and selects a single property by comparing the field's product code with known code names.
 * BaseTextInputFieldView calls it while initializing, and on a non-empty result it stores the
 * value and locks the field.
 */
package com.seldefen.sdk.views

import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.data.models.Field
import com.seldefen.sdk.data.models.FieldCodeName

interface FieldFiller {
  /**
   * Returns null if inputData or the needed section is null, or if no branch matches the code.
   */
  fun getLaunchParamValue(field: Field, launchParam: SeldeFenParams): String? {
    val address = launchParam.inputData?.address
    val applicant = launchParam.inputData?.applicant
    val identity = launchParam.inputData?.identity
    val fieldCode = field.productFieldCode

    // Branches are compared as strings from top to bottom, and the first equal one wins. The
    // identity branches are built from the field's own parentCode, so with parentCode "applicant"
    // the code must be "applicant::" followed by the ID_TYPE or ID_NUMBER code name.
    return when (fieldCode) {
      FieldCodeName.APPLICANT_FIRST_NAME.codeName -> applicant?.firstname
      FieldCodeName.APPLICANT_MIDDLE_NAME.codeName -> applicant?.middlename
      FieldCodeName.APPLICANT_LAST_NAME.codeName -> applicant?.lastname
      FieldCodeName.APPLICANT_PHONE.codeName -> applicant?.phone
      FieldCodeName.APPLICANT_DOB.codeName -> applicant?.dob
      FieldCodeName.APPLICANT_EMAIL.codeName -> applicant?.email
      FieldCodeName.APPLICANT_GENDER.codeName -> applicant?.gender
      FieldCodeName.APPLICANT_ID_TYPE.codeName -> applicant?.idType
      FieldCodeName.APPLICANT_ID_NUMBER.codeName -> applicant?.idNumber
      // The address and street codes share one branch, so both fields get the same full address
      // string.
      FieldCodeName.VERIFIND_ADDRESS.codeName,
      FieldCodeName.VERIFIND_STREET.codeName -> address?.address

      FieldCodeName.VERIFIND_TOWN.codeName -> address?.town
      FieldCodeName.VERIFIND_CITY.codeName -> address?.city
      FieldCodeName.VERIFIND_LGA.codeName -> address?.lga
      FieldCodeName.VERIFIND_STATE.codeName -> address?.state
      FieldCodeName.VERIFIND_REGION.codeName -> address?.region
      FieldCodeName.VERIFIND_DISTRICT.codeName -> address?.district
      FieldCodeName.VERIFIND_COUNTY.codeName -> address?.county
      FieldCodeName.VERIFIND_SUB_COUNTY.codeName -> address?.subCounty
      FieldCodeName.VERIFIND_CONSTITUENCY.codeName -> address?.constituency
      FieldCodeName.VERIFIND_MUNICIPALITY.codeName -> address?.municipality
      FieldCodeName.VERIFIND_ZONE.codeName -> address?.zone
      FieldCodeName.VERIFIND_DIGITAL_ADDRESS.codeName -> address?.digitalAddress
      // Individual addresses
      FieldCodeName.INDIVIDUAL_ADDRESS_ADDRESS.codeName,
      FieldCodeName.INDIVIDUAL_ADDRESS_STREET.codeName -> address?.address

      // Individual address codes read the same address object as the verifind codes above, so
      // matching fields in both groups get identical values.
      FieldCodeName.INDIVIDUAL_ADDRESS_TOWN.codeName -> address?.town
      FieldCodeName.INDIVIDUAL_ADDRESS_CITY.codeName -> address?.city
      FieldCodeName.INDIVIDUAL_ADDRESS_LGA.codeName -> address?.lga
      FieldCodeName.INDIVIDUAL_ADDRESS_STATE.codeName -> address?.state
      FieldCodeName.INDIVIDUAL_ADDRESS_REGION.codeName -> address?.region
      FieldCodeName.INDIVIDUAL_ADDRESS_DISTRICT.codeName -> address?.district
      FieldCodeName.INDIVIDUAL_ADDRESS_COUNTY.codeName -> address?.county
      FieldCodeName.INDIVIDUAL_ADDRESS_SUB_COUNTY.codeName -> address?.subCounty
      FieldCodeName.INDIVIDUAL_ADDRESS_CONSTITUENCY.codeName -> address?.constituency
      FieldCodeName.INDIVIDUAL_ADDRESS_MUNICIPALITY.codeName -> address?.municipality
      FieldCodeName.INDIVIDUAL_ADDRESS_ZONE.codeName -> address?.zone
      // Identity: any product's idType and idNumber fields, whatever their parent code
      "${field.parentCode}::${FieldCodeName.ID_TYPE.codeName}" -> identity?.idType
      "${field.parentCode}::${FieldCodeName.ID_NUMBER.codeName}" -> identity?.idNumber
      else -> null
    }
  }
}
