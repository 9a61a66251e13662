/*
 * Holds SDK settings as a Config and exposes them as JSON that is built on first use and read by
 * key. Builder fills two JSON objects: recognised config keys go to the metadata object, and every
 * other key goes to the additional-data object. build parses the metadata object into a Config and
 * attaches the additional data as a string. toJson and fromJson convert between Metadata and a
 * JSON string through Config.
 */
package com.bravirex.metamap_sdk

import com.bravirex.metamap_sdk.metadata.FontConfig
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import com.bravirex.metamap_sdk.metadata.UIConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.Config
import org.json.JSONObject

class Metadata(internal val config: Config) {

    companion object {


        const val KEY_SDK_TYPE = "sdkType"
        const val KEY_BUTTON_TEXT_COLOR = "buttonTextColor"
        const val KEY_BUTTON_COLOR = "buttonColor"
        const val KEY_FIXED_LANGUAGE = "fixedLanguage"
        const val KEY_BOLD_FONT = "boldFont"
        const val KEY_REGULAR_FONT = "regularFont"
        const val KEY_SHOW_ANALYTICS_LOGS = "showAnalyticsLogs"
        const val KEY_IDENTITY_ID = "identityId"

        const val ENV_KEY = "MetaMapServer"

        /**
         * Only these keys are routed into the metadata object by additionalData. For example,
         * "buttonColor" is routed there, while "foo" goes only to the additional data.
         */
        internal val configKeys = listOf(
            ENV_KEY,
            KEY_SDK_TYPE,
            KEY_IDENTITY_ID,
            KEY_SHOW_ANALYTICS_LOGS,
            KEY_FIXED_LANGUAGE,
            KEY_BUTTON_COLOR,
            KEY_BUTTON_TEXT_COLOR,
            KEY_REGULAR_FONT,
            KEY_BOLD_FONT,
        )

        @JvmStatic
        fun Metadata.toJson(): String = dataJson.toString()

        @JvmStatic
        fun String.fromJson(): Metadata = Metadata(Config.fromJsonString(this))
    }

    /**
     * Built from config once, on first access, and then reused by get and toJson.
     */
    val dataJson: JSONObject by lazy { config.toJson() }

    /**
     * JSONObject.get throws when the key is absent. Because the cast is unchecked, a wrong T fails
     * only where the caller uses the result.
     */
    operator fun <T> get(key: String): T = dataJson.get(key) as T

    class Builder {

        private val metadataJson: JSONObject = JSONObject()
        private val additionalDataJson = JSONObject()

        @Deprecated("Please use builder methods instead", level = DeprecationLevel.WARNING)
        fun with(key: String, value: Any): Builder {
            additionalData(key, value)
            return this
        }

        fun identityId(identityId: String): Builder {
            metadataJson.put(KEY_IDENTITY_ID, identityId)
            additionalDataJson.put(KEY_IDENTITY_ID, identityId)

            return this
        }

        /**
         * Applies UI configuration when building metadata.
         */
        fun uiConfig(uiConfig: UIConfig): Builder {
            metadataJson.put(KEY_BUTTON_TEXT_COLOR, uiConfig.buttonTextColor)
            metadataJson.put(KEY_BUTTON_COLOR, uiConfig.buttonColor)
            // When fontConfig is null, the value put is null, and org.json then removes the key
            // instead of storing a null.
            metadataJson.put(KEY_REGULAR_FONT, uiConfig.fontConfig?.regularFontName)
            metadataJson.put(KEY_BOLD_FONT, uiConfig.fontConfig?.boldFontName)

            // When fixedLanguage is null, nothing is written, so a value set earlier through
            // additionalData is kept.
            uiConfig.fixedLanguage?.let { metadataJson.put(KEY_FIXED_LANGUAGE, it.id) }

            return this
        }

        /**
         * Known config keys go into the metadata (the identity id into both);
         * any other key goes into the additional data.
         */
        fun additionalData(key: String, value: Any): Builder {
            if (configKeys.contains(key)) {
                if (key == KEY_IDENTITY_ID) {
                    additionalDataJson.put(key, value)
                }
                metadataJson.put(key, value)
            } else {
                additionalDataJson.put(key, value)
            }

            return this
        }

        fun build(): Metadata {
            // The metadata is parsed first. The additional data is then set on the copy as a JSON
            // string.
            return Metadata(Config.fromJsonString(metadataJson.toString()).copy(additionalDataJsonString = additionalDataJson.toString()))
        }
    }
}
