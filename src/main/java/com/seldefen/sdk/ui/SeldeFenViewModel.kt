/*
 * Runs SDK initialization through the repository and turns each repository Result into a
 * TaskResult on sdkInitLD for the UI to observe. On success it keeps the access token and
 * credentials here and in ClientSession, saves the SDK settings to SdkSettingsPref, and builds a
 * UiConfig that is saved and published on uiConfigLD. The uiConfig field starts as the dev mock or
 * a default, and only server-supplied colours replace it.
 */
package com.seldefen.sdk.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seldefen.sdk.DevMode
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.DEFAULT_UI_CONFIG
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction
import com.seldefen.sdk.core.cache.SdkSettingsPref
import com.seldefen.sdk.core.errors.ColorParsingException
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.util.Utils
import com.seldefen.sdk.data.models.InitializeData
import com.seldefen.sdk.data.models.networking.JalvoliaCredentials
import com.seldefen.sdk.data.models.networking.InitializeResponse

class SeldeFenViewModel(application: Application) : AndroidViewModel(application) {
    private val clientSession: ClientSession = ClientSession(application.applicationContext)
    private val settingsPref: SdkSettingsPref = SdkSettingsPref(application.applicationContext)
    /**
     * The mutable holders stay private, so observers get read-only LiveData views.
     */
    private val sdkInitData = MutableLiveData<TaskResult<InitializeResponse>>()
    internal val sdkInitLD: LiveData<TaskResult<InitializeResponse>> get() = sdkInitData
    private val uiConfigData = MutableLiveData<UiConfig>()
    val uiConfigLD: LiveData<UiConfig> get() = uiConfigData
    /**
     * Empty until a successful initialize response sets it, and only this class can change it.
     */
    var token = ""
        private set
    private var jalvoliaCredentials: JalvoliaCredentials? = null
    private var uiConfig: UiConfig? = if (DevMode.shouldUseMockUiConfig()) DevMode.MOCK_UI_CONFIG else UiConfig()

    fun initializeSdk(initializeData: InitializeData) {
        // A new repository is created on each call. The callback writes LiveData through .value,
        // which LiveData only allows on the main thread.
        SeldeFenRepo(getApplication()).initialize(initializeData) { result ->
            when (result) {
                is Result.Loading -> {
                    sdkInitData.value = TaskResult.Loading(result.isLoading)
                }

                is Result.Failure -> {
                    // A missing exception message becomes an empty string, and the text shown to
                    // the user comes from Utils.getErrorToShow.
                    val msg = ErrorMsg(
                        result.exception.message ?: "",
                        Utils.getErrorToShow(result.exception),
                        result.exception
                    )
                    // Server errors appear as a toast; any other failure appears as an alert.
                    msg.messageBehaviour = if (result.exception.serverError) MessageBehaviour.TOAST else MessageBehaviour.ALERT
                    sdkInitData.value = TaskResult.Fail(msg)
                }

                is Result.Success -> {
                    // A Success with null data falls through to the run block and is reported as a
                    // failure.
                    result.data?.let { initResponse: InitializeResponse ->
                        token = initResponse.token.accessToken
                        jalvoliaCredentials = initResponse.jalvoliaCredentials
                        // Mirrored into ClientSession as well as kept in this view model's fields.
                        clientSession.token = token
                        clientSession.jalvoliaCredentials = jalvoliaCredentials
                        settingsPref.savePinRadius(initResponse.sdkSettings.pinRadius)
                        settingsPref.saveCountryCode(initResponse.sdkSettings.countryCode)
                        settingsPref.saveOrgName(initResponse.sdkSettings.orgName)
                        settingsPref.saveOrgLogo(initResponse.sdkSettings.logo)
                        settingsPref.saveEnvironment(initResponse.environment)
                        // Success is published before the UI config is built, so sdkInitLD
                        // observers can react before uiConfigLD updates.
                        sdkInitData.value =
                            TaskResult.Success(initResponse)

                        // If a colour fails to parse, the error is logged locally and reported to
                        // the backend, and DEFAULT_UI_CONFIG is used instead.
                        val uiConfigLocal = try {
                            initResponse.sdkSettings.toUiConfig()
                        } catch (e: ColorParsingException) {
                            Logg.log("Using default colour theme")
                            Logg.error("ColorParsingException: ${e.message}")
                            BackendExceptionLogAction(getApplication<Application>().applicationContext).logException(e)
                            DEFAULT_UI_CONFIG
                        }

                        // When hasNoColors is true, the parsed config is discarded and the current
                        // uiConfig, for example the dev mock theme, is kept.
                        if (!initResponse.sdkSettings.hasNoColors) uiConfig = uiConfigLocal
                        uiConfig?.let {
                            settingsPref.saveUiConfig(it)
                            // postValue queues the update for the main thread, unlike the direct
                            // .value writes above.
                            uiConfigData.postValue(it)
                        }
                    } ?: run {
                        sdkInitData.value = TaskResult.Fail(
                            ErrorMsg("Null response data")
                        )
                    }
                }

            }
        }
    }

}
