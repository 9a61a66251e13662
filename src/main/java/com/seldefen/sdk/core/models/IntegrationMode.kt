package com.seldefen.sdk.core.models

/**
 * @property [WORKFLOW]: An identity verification process with pre-configured steps for verifying applicants.
 *
 * @property [COLLECTION]: An identity verification process with pre-configured data fields and
 * verification scope for verifying applicants.
 */
enum class IntegrationMode(val modeValue: String) {
    WORKFLOW(modeValue = "workflow"),
    COLLECTION(modeValue = "collection");

    companion object {
        /**
         * Only "workflow", in any letter case, gives WORKFLOW. Every other string, including "" or
         * a typo, falls back to COLLECTION instead of throwing.
         */
        fun fromModeValue(modeValue: String): IntegrationMode {
            return if (modeValue.lowercase() == WORKFLOW.modeValue) {
                WORKFLOW
            } else {
                COLLECTION
            }
        }
    }
}
