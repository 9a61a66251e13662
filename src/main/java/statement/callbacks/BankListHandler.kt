/*
 * Routes each state of a bank-list task into the fragment: loading toggles its indicator, success
 * fills both the adapter and the fragment's bank list, and failure writes the error text into the
 * message view.
 */
package statement.callbacks

import com.seldefen.sdk.data.models.Bank
import com.seldefen.sdk.modules.statement.StatementBankListFragment
import com.seldefen.sdk.ui.TaskResult

internal class BankListHandler(
    private val fragment: StatementBankListFragment,
) : (TaskResult<List<Bank>>) -> Unit {

    override fun invoke(result: TaskResult<List<Bank>>) {
        when (result) {
            is TaskResult.Loading -> fragment.displayLoading(result.isLoading)
            is TaskResult.Success -> {
                fragment.bankAdapter.populateItems(result.data)
                // Null data is still handed to populateItems above, but only non-null data is
                // appended to the list.
                result.data?.let { fragment.bankMutableList.addAll(it) }
            }
            is TaskResult.Fail -> {
                fragment.binding.message.text = result.errorMsg.message
            }
        }
    }
}
