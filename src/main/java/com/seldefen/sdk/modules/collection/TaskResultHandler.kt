/*
 * Handles LiveData task results for the product fields screen: loading toggles the progress
 * indicator, and a failure becomes a toast or an error dialog. A success fills option-select
 * fields named by the result's receiver code with the returned options. Both the main field map
 * and the applicant field map are checked, so one result can fill a receiver in each. If a main
 * field already holds a value that matches no option, the activity exits with an error instead of
 * filling that field.
 */
package com.seldefen.sdk.modules.collection

import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.models.ErrorCode
import com.seldefen.sdk.core.models.ErrorResult
import com.seldefen.sdk.data.models.Option
import com.seldefen.sdk.data.models.networking.Options
import com.seldefen.sdk.ui.TaskResult
import com.seldefen.sdk.views.v2.BaseTextInputFieldView
import com.seldefen.sdk.views.v2.OptionSelectFieldView
import java.util.Locale

class TaskResultHandler(private val f: ProductFieldsFragment) : (Any)->Unit {
    override fun invoke(taskResult: Any) {
        // The cast throws if a value other than a TaskResult arrives.
        when(val result = taskResult as TaskResult<*>) {
            is TaskResult.Loading -> {
                f.setProgressVisible(result.isLoading)
            }
            is TaskResult.Success -> {
                val deps = result.dependencies
                // Missing dependencies or a non-string entry give an empty code, and an empty
                // receiver code makes a success do nothing.
                val receiverCode: String = deps?.get(DEP_RECEIVER_FIELD_CODE) as? String ?: ""
                val providerCode: String = deps?.get(DEP_PROVIDER_FIELD_CODE) as? String ?: ""
                if (receiverCode.isNotEmpty()) {
                    val receiver = f.props.fieldViewsMap[receiverCode] as? BaseTextInputFieldView
                    // return@run leaves only this block, so after exitWithError the applicant
                    // field below is still filled.
                    if (receiver != null && receiver is OptionSelectFieldView) run {
                        // Null data gives an empty list, so any preset value then fails the match
                        // below.
                        val list: List<Option> = (result.data as Options?) ?: listOf()
                        val receiverValue = receiver.getFieldValue().trim()
                        Logg.debug("(#product-fields) receiverValue = $receiverValue")
                        // A preset receiver value must match one of the provided options by label or value
                        if (receiverValue.isNotEmpty()) {
                            // Labels must match exactly, while values ignore case: for an option
                            // labelled "Gold" with value "gld", "Gold" and "GLD" pass but "gold"
                            // fails.
                            val isValidReceiverValue = list.firstOrNull { it.label == receiverValue || it.value.lowercase(Locale.ROOT) == receiverValue.lowercase(Locale.ROOT) } != null
                            if (!isValidReceiverValue) {
                                val errorResult = ErrorResult(
                                    "Provided value for $receiverCode is invalid for $providerCode",
                                    ErrorCode.E_GENERAL
                                )
                                f.seldeFenActivity.exitWithError(errorResult)
                                return@run
                            }
                        }
                        receiver.setOptions(list)
                        receiver.allowAutoValidate = true
                    }

                    // The applicant field gets the same options without the preset-value check.
                    val applicantReceiver = f.props.applicantFieldViewsMap[receiverCode] as? BaseTextInputFieldView
                    if (applicantReceiver != null && applicantReceiver is OptionSelectFieldView) {
                        val list: List<Option> = (result.data as Options?) ?: listOf()
                        applicantReceiver.setOptions(list)
                        applicantReceiver.allowAutoValidate = true
                    }

                }
            }
            is TaskResult.Fail -> {
                val errorResult = result.errorMsg
                if (errorResult.isToastBehaviour())
                    f.showToast(result.errorMsg.userMessage, 1)
                else f.displayErrorDialog(result.errorMsg.userMessage, false)
            }
        }
    }
}
