/*
 * Serializable product record with service, pricing, country and field lists; fields and
 * applicantFields can be reassigned, and two state flags live outside the constructor.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class Product(
    val code : String = "",
    val name : String = "",
    val shortName : String = "",
    val displayName : String = "",
    val description : String = "",
    val productionUrl : String = "",
    val sandboxUrl : String = "",
    val serviceType : String = "",
    val serviceCode : String = "",
    val status : String = "",
    val priority : Int = 0,
    val price : Double = 0.0,
    val dollarPrice : Double = 0.0,
    val updatedAt : String = "",
    val image : String = "",
    val currency : String = "",
    val countryCode : String = "",
    val countries: List<Country> = emptyList(),
    val organisationHasAccess : Boolean = false,
    var fields : List<Field> = emptyList(),
    var applicantFields : List<Field> = emptyList()
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; copy resets it to
     * false.
     */
    var hasAllFieldsFilled : Boolean = false
    /**
     * Likewise excluded from equality and copy, starting false on each instance.
     */
    var isOpen : Boolean = false
}
