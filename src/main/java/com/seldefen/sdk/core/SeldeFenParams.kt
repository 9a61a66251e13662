package com.seldefen.sdk.core

import com.seldefen.sdk.core.models.AddressData
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.core.models.IdentityData
import com.seldefen.sdk.core.models.InputData
import com.seldefen.sdk.core.models.IntegrationMode
import com.seldefen.sdk.core.util.toTitleCase
import com.seldefen.sdk.modules.collection.normalizeProductCode
import java.io.Serializable

/**
 * Uses Java serialization, so every non-transient field type must also be Serializable.
 */
class SeldeFenParams : Serializable {
    var clientId = ""
        internal set
    internal var integrationMode: IntegrationMode? = null
    var productCode: String? = null
        internal set
    internal val normalizeProductCode: String
        get() = normalizeProductCode(productCode ?: "")
    var customerReference = ""
        internal set

    /**
     * Stays 0 until workflow() is called.
     */
    var workflowId: Long? = 0L
        internal set
    /**
     * Copied from workflowId once, at construction. It starts at 0 and does not follow later
     * workflow() calls.
     */
    internal var workflowRequestId: Long? = workflowId
    var workflowDefaultIdentity = ""
    var orgLogoRes: Int = 0
        internal set
    internal var sumber = ""
    var ocrAcceptedDocuments: List<String>? = null
        internal set
    var inputData = InputData()
        internal set

    fun clientId(clientId: String): SeldeFenParams {
        this.clientId = clientId
        return this
    }

    /**
     * Sets the product code & switches to the collection flow.
     *
     * @param productCode the product code of the collection.
     *
     * @see workflow
     * @see forService
     */
    fun collection(productCode: String): SeldeFenParams {
        // Whichever of collection() or workflow() is called last decides integrationMode. A value
        // set by the other one is kept.
        this.integrationMode = IntegrationMode.COLLECTION
        this.productCode = productCode
        return this
    }

    /** @param customerReference your reference for the customer. */
    fun customerReference(customerReference: String): SeldeFenParams {
        this.customerReference = customerReference
        return this
    }

    /**
     * Alias for [collection]
     *
     * Sets the product code & switches to the collection flow.
     *
     * @param productCode the product code of the collection.
     *
     * @see collection
     * @see workflow
     */
    fun forService(productCode: String): SeldeFenParams {
        return this.collection(productCode)
    }

    /**
     * Sets your applicant's input data.
     *
     * @param applicant see [ApplicantData] documentation.
     * @param address see [AddressData] documentation.
     * @param identity see [IdentityData] documentation.
     */
    @JvmOverloads
    fun inputData(
        applicant: ApplicantData? = null,
        address: AddressData? = null,
        identity: IdentityData? = null,
    ): SeldeFenParams {
        return inputData(InputData(applicant, address, identity))
    }

    /**
     * Sets your applicant's input data; names and address parts are title-cased.
     *
     * @param inputData see [InputData] documentation.
     */
    fun inputData(inputData: InputData): SeldeFenParams {
        // The passed objects are changed in place before they are stored, so the caller sees the
        // title-cased values.
        inputData.applicant?.run {
            firstname = firstname.toTitleCase()
            lastname = lastname.toTitleCase()
            middlename = middlename?.toTitleCase()
            // Upper-cased, e.g. "ng" becomes "NG".
            phoneCountryCode = phoneCountryCode?.uppercase()
        }
        inputData.address?.run {
            state = state?.toTitleCase()
            lga = lga?.toTitleCase()
            city = city?.toTitleCase()
            lga = lga?.toTitleCase()
            town = town?.toTitleCase()
            region = region?.toTitleCase()
            district = district?.toTitleCase()
            county = county?.toTitleCase()
            subCounty = subCounty?.toTitleCase()
            municipality = municipality?.toTitleCase()
        }
        this.inputData = inputData.nullifyEmptyProps()
        return this
    }

    /** Sets the ocr accepted document types. */
    fun ocrAcceptedDocuments(acceptedDocuments: List<String>): SeldeFenParams {
        this.ocrAcceptedDocuments = acceptedDocuments
        return this
    }

    /** Sets the organization logo resource. */
    fun organizationLogo(orgLogoRes: Int): SeldeFenParams {
        this.orgLogoRes = orgLogoRes
        return this
    }

    /**
       Sets the workflow id & switches to the workflow flow.
     * @param workflowId the workflow id.
     * */
    fun workflow(workflowId: Long): SeldeFenParams {
        this.integrationMode = IntegrationMode.WORKFLOW
        this.workflowId = workflowId
        return this
    }

    /**
     * @param idType sets the default identity type used in the workflow flow.
     * */
    fun workflowDefaultIdentity(idType: String): SeldeFenParams {
        // Stored with a prefix, e.g. "passport" becomes "verify_passport".
        this.workflowDefaultIdentity = "verify_$idType"
        return this
    }
}
