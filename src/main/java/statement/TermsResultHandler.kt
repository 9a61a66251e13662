/*
 * Renders remotely fetched terms-and-conditions text in the fragment's web view, shows a toast on
 * failure and toggles the fragment's loading indicator while the request is pending.
 */
package statement

import com.seldefen.sdk.core.util.showToast
import com.seldefen.sdk.data.models.sdkbackend.SingleRemoteValueResponse
import com.seldefen.sdk.modules.statement.ui.TermsConditionFragment
import com.seldefen.sdk.ui.TaskResult

// region termsLoadObserver
internal class TermsResultHandler(private val fragment: TermsConditionFragment) : Function1<TaskResult<*>, Unit> {
    override fun invoke(result: TaskResult<*>) {
        when (result) {
            is TaskResult.Success<*> -> {
                val success = result.data as SingleRemoteValueResponse?
                success?.data?.let {
                    // A null response or null data leaves the web view unchanged; the value is
                    // loaded as UTF-8 HTML with no base URL.
                    fragment.webView.loadDataWithBaseURL(null, it.value, "text/html", "UTF-8", null)
                }
            }
            is TaskResult.Fail -> {
                fragment.seldeFenActivity?.showToast(result.errorMsg.message)
            }
            is TaskResult.Loading -> {
                fragment.displayLoading(result.isLoading)
            }
        }
    }
}

// endregion
