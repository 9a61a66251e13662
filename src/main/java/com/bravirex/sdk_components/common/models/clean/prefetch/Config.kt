/*
 * Holds the SDK's settings and moves them between a JSON string, a JSONObject and an Android
 * Parcel. fromJsonString reads the known keys, checking each value's type, and keeps every key not
 * in Metadata.configKeys as a JSON string of additional data. toJson writes the set fields back
 * out and merges that additional data in. writeToParcel and Creator.createFromParcel must handle
 * the same fields in the same order, including the int flags that mark nullable values.
 */
package com.bravirex.sdk_components.common.models.clean.prefetch

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.bravirex.metamap_sdk.Metadata
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.metamap_sdk.metadata.MetamapLanguage
import com.bravirex.sdk_components.core.utils.getOrNull
import org.json.JSONObject

data class Config(
    val environment: Environment = Environment.Production,
    val sdkType: String? = null,
    val identityId: String? = null,
    val showAnalyticsLogs: Boolean = false,
    val fixedLanguage: MetamapLanguage? = null,
    val buttonColor: Int? = null,
    val buttonTextColor: Int? = null,
    val regularFontName: String? = null,
    val boldFontName: String? = null,
    val additionalDataJsonString: String? = null,
) : Parcelable {
    /**
     * Parsed once, on first access. JSONObject's constructor throws JSONException if the stored
     * string is not valid JSON, so a bad string fails here or in toJson rather than at
     * construction.
     */
    val additionalDataJson: JSONObject? by lazy {
        additionalDataJsonString?.let { JSONObject(it) }
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("MetaMapServer", environment.name)
            put("showAnalyticsLogs", showAnalyticsLogs)
            sdkType?.let {
                put("sdkType", it)
            }
            identityId?.let {
                put("identityId", it)
            }
            buttonColor?.let {
                put("buttonColor", it)
            }
            buttonTextColor?.let {
                put("buttonTextColor", it)
            }
            regularFontName?.let {
                put("regularFont", it)
            }
            boldFontName?.let {
                put("boldFont", it)
            }
            fixedLanguage?.let { put("fixedLanguage", it.id) }
            // Additional entries are written last, so one that shares a name with a key above
            // replaces that key's value in the output.
            additionalDataJson?.let { additionalJsonObject ->
                val keys = additionalJsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    put(key, additionalJsonObject.get(key))
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable non-string fields are written as an int flag followed by the value only when one is
     * present. For example, buttonColor = 5 writes 1 and then 5, while null writes a single 0. Any
     * change to this order must be mirrored in Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(environment, flags)
        dest.writeString(sdkType)
        dest.writeString(identityId)
        dest.writeInt(if (showAnalyticsLogs) 1 else 0)

        if (fixedLanguage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fixedLanguage.writeToParcel(dest, flags)
        }

        if (buttonColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(buttonColor)
        }

        if (buttonTextColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(buttonTextColor)
        }

        dest.writeString(regularFontName)
        dest.writeString(boldFontName)
        dest.writeString(additionalDataJsonString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = Creator()

        /**
         * Throws JSONException if the input is not a JSON object. A missing MetaMapServer key
         * reaches environmentFromString as an empty string. An empty identityId or fixedLanguage
         * becomes null, and a missing or non-boolean showAnalyticsLogs becomes false.
         */
        fun fromJsonString(jsonString: String): Config {
            val params = JSONObject(jsonString)
            val envString = params.optString("MetaMapServer")
            val fixedLanguage = params.getWithTypeCheck<String>("fixedLanguage")
                ?.takeIf { it.isNotEmpty() }
                ?.let { MetamapLanguage.languageFromId(it) }
            val identityId = params.getWithTypeCheck<String>("identityId")?.takeIf { it.isNotEmpty() }
            val showAnalyticsLogs = params.getWithTypeCheck<Boolean>("showAnalyticsLogs")
            // Keys that are not part of the config are kept as additional data
            val additionalData = JSONObject().apply {
                val keys = params.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (!Metadata.configKeys.contains(key)) {
                        put(key, params.get(key))
                    }
                }
            }

            return Config(
                environment = Environment.environmentFromString(envString),
                sdkType = params.optString("sdkType").takeIf { it.isNotEmpty() },
                identityId = identityId,
                showAnalyticsLogs = showAnalyticsLogs ?: false,
                fixedLanguage = fixedLanguage,
                buttonColor = params.getWithTypeCheck("buttonColor"),
                buttonTextColor = params.getWithTypeCheck("buttonTextColor"),
                regularFontName = params.getWithTypeCheck("regularFont"),
                boldFontName = params.getWithTypeCheck("boldFont"),
                additionalDataJsonString = additionalData.toString()
            )
        }

        /**
         * Returns the value only when it is a T. A value of another type is logged under the
         * ParamTypeMismatch tag and yields null, and a null from getOrNull passes straight
         * through. The reified inline type parameter is what makes the is T check possible at
         * runtime.
         */
        private inline fun <reified T> JSONObject.getWithTypeCheck(key: String): T? {
            val value = getOrNull(key)
            return if (value != null && value !is T) {
                Log.e(
                    "ParamTypeMismatch",
                    "Value for $key expected to be ${T::class.java.simpleName}, but got ${value::class.java.simpleName}"
                )
                null
            } else {
                value as T?
            }
        }
    }

    class Creator : Parcelable.Creator<Config> {
        /**
         * Reads the fields in the order writeToParcel wrote them, taking a nullable value only
         * after a non-zero flag. The !! requires a non-null Environment in the parcel.
         */
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(
                environment = parcel.readParcelable<Environment>(Config::class.java.classLoader)!!,
                sdkType = parcel.readString(),
                identityId = parcel.readString(),
                showAnalyticsLogs = parcel.readInt() != 0,
                fixedLanguage = if (parcel.readInt() == 0) null else MetamapLanguage.CREATOR.createFromParcel(
                    parcel
                ),
                buttonColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                buttonTextColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                regularFontName = parcel.readString(),
                boldFontName = parcel.readString(),
                additionalDataJsonString = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }
}
