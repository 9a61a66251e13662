/*
 * Persists SDK settings (the initialize response environment, the UI config, the pin radius, the
 * country code, and the organisation name and logo) under fixed keys in the preferences file.
 * Object values go through Gson as JSON strings. Each read falls back to a default when its key is
 * absent: false, 0, an empty string or a fresh UiConfig. clear() deletes exactly the keys in
 * KeyHolder.all.
 */
package com.seldefen.sdk.core.cache

import android.content.Context
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.data.models.networking.InitializeResponse

/*
* A cache to hold properties from the InitializeResponse and UI config settings:
*  - white label settings
*  - ui config
*/
class SdkSettingsPref(context: Context):CacheBase(context) {
    internal object KeyHolder{
        const val environment = "seldefen.sdkSettings.environment"
        const val uiConfig = "seldefen-ui-config"
        const val pinRadius = "seldefen-ui-pinRadius"
        const val countryCode = "seldefen.sdkSettings.countryCode"
        const val orgName = "seldefen.sdkSettings.orgName"
        const val orgLogo = "seldefen.sdkSettings.orgLogo"

        /**
         * clear() only removes keys listed here, so a new key left out of this list survives
         * clear().
         */
        val all = listOf(
            uiConfig,
            pinRadius,
            countryCode, orgName, orgLogo,
            environment
        )
    }

    override fun clear() {
        KeyHolder.all.forEach { prefsCache.delete(it) }
    }

    internal fun saveEnvironment(environment: InitializeResponse.Environment) {
        val json = gson.toJson(environment, InitializeResponse.Environment::class.java)
        try {
            prefsCache.saveString(KeyHolder.environment, json)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    val isWhiteLabeled: Boolean get(){
        var env: InitializeResponse.Environment? = null
        try{
            // An absent key makes Gson return null, so a missing environment also reads as false.
            env = gson.fromJson(prefsCache.getString(KeyHolder.environment), InitializeResponse.Environment::class.java)
        }catch (e: Exception){
            // unreadable environment is treated as not white labeled
        }
        return env?.allowedWhiteLabel == true
    }

    /**
     * UI CONFIG - start
     */
    val pinRadius: Int
        get() = prefsCache.getInt(KeyHolder.pinRadius)

    fun savePinRadius(value: Int){
        prefsCache.saveInt(KeyHolder.pinRadius, value)
    }

    fun saveUiConfig(config: UiConfig?) {
        // Null is replaced by a default UiConfig, so a JSON object is written after this call.
        var uiConfig = gson.toJson(config ?: UiConfig(), UiConfig::class.java)
        prefsCache.saveString(KeyHolder.uiConfig, uiConfig)
    }

    val uiConfig: UiConfig
        get(){
            // An absent key becomes the empty string, which Gson parses to null, so the getter
            // then returns a fresh UiConfig.
            val string: String = prefsCache.getString(KeyHolder.uiConfig) ?: ""
            val config = gson.fromJson(string, UiConfig::class.java)
            return config ?: UiConfig()
        }
    /**
     * UI CONFIG - end
     */

    /**
     * ORG & COUNTRY DETAILS - start
     */
    val countryCode: String
        get() = prefsCache.getString(KeyHolder.countryCode) ?: ""

    fun saveCountryCode(value:String?){
        // Passing null removes the stored value, and countryCode then reads as an empty string.
        prefsCache.saveString(KeyHolder.countryCode, value)
    }

    val orgName: String
        get() = prefsCache.getString(KeyHolder.orgName) ?: ""

    fun saveOrgName(value:String?){
        prefsCache.saveString(KeyHolder.orgName, value)
    }

    val orgLogo: String
        get() = prefsCache.getString(KeyHolder.orgLogo) ?: ""

    fun saveOrgLogo(value:String?){
        prefsCache.saveString(KeyHolder.orgLogo, value)
    }

    /**
     * ORG & COUNTRY DETAILS - end
     */

}
