/*
 * Turns each SDK initialization result into UI: a cancelable loader while loading, an error dialog
 * or an exit on failure, and on success a decision on whether to show the applicant form. The
 * activity's observer of sdkInitLD invokes it for every emitted TaskResult. On success it writes
 * metaApplicantDataRequired, settingsDisplayApplicantForm and showApplicantDataForm on the
 * activity before it calls onSdkInitSuccess. Those fields are therefore set before the next screen
 * opens.
 */
package com.seldefen.sdk.ui

import com.seldefen.sdk.core.errors.ControlledException
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.util._debug
import com.seldefen.sdk.data.models.networking.InitializeResponse
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.dialog.LoaderDialog
import ui.ErrorToastAction
import ui.ExitWithErrorAction
import ui.SdkInitCancelAction

internal class BindViewModelResultHandler(
    private val activity: SeldeFenActivity,
    viewModel: SeldeFenViewModel
) : Function1<TaskResult<*>, Unit> {
    override fun invoke(taskResult: TaskResult<*>) {

        when (taskResult) {
            is TaskResult.Loading -> if (taskResult.isLoading)
                LoaderDialog.showCancelable(
                    msg = "Initializing...",
                    fragmentManager = activity.supportFragmentManager,
                    cancelHandler = SdkInitCancelAction(activity)
                )
            is TaskResult.Fail -> {
                val errMsg = taskResult.errorMsg
                Logg.errorDebug(errMsg.message)
                val userMsg = errMsg.userMessage
                // ALERT exits with the user message only after the user accepts the dialog. TOAST
                // passes a toast action to _debug and then exits at once with the same message.
                when (errMsg.messageBehaviour) {
                    MessageBehaviour.ALERT -> {
                        ErrorDialog.Builder()
                            .body(errMsg.userMessage)
                            .fragmentManager(activity.supportFragmentManager)
                            .onAcceptAction(ExitWithErrorAction(activity, userMsg))
                            .build()
                            .show()
                    }
                    MessageBehaviour.TOAST -> {
                        _debug(ErrorToastAction(activity, userMsg))
                        activity.exitWithError(userMsg)
                    }
                }
            }
            is TaskResult.Success<*> -> {
                val intDat = activity.seldeFenParams.inputData
                val appFn = intDat.applicant
                val appFnOk = !appFn?.firstname.isNullOrBlank()
                val appLnOk = !appFn?.lastname.isNullOrBlank()
                val appPhOk = !appFn?.phone.isNullOrBlank()
                // First name, last name and phone must all be non-blank. A null applicant fails
                // all three checks and forces the form.
                val appBasicFieldsOk = appFnOk && appLnOk && appPhOk
                val initResp = taskResult.data as InitializeResponse?

                activity.metaApplicantDataRequired = initResp?.metadata?.applicantDataRequired
                activity.settingsDisplayApplicantForm = initResp?.sdkSettings?.displayApplicantForm

                /**** Default behaviour  ****/
                activity.showApplicantDataForm =
                    activity.settingsDisplayApplicantForm ?: true


                /* If applicantData fields are not valid, force showing the form. */
                if (!appBasicFieldsOk)
                    activity.showApplicantDataForm = true


                // When the metadata flag is present it has the last word. For example, a null
                // setting gives true, applicantDataRequired false then turns it to false, even if
                // the phone was blank. A null flag keeps the earlier value.
                if (activity.showApplicantDataForm) {
                    val appDatReq = activity.metaApplicantDataRequired
                    if (appDatReq != null)
                        activity.showApplicantDataForm = appDatReq
                }


                // A null response is logged to the backend and ends the SDK with an error, so no
                // screen opens.
                if (initResp != null)
                    activity.onSdkInitSuccess(initResp)
                else {
                    activity.backend?.logException(ControlledException("InitializeResponse is null"))
                    activity.exitWithError("Null init response")
                }
            }
        }
    }

}
