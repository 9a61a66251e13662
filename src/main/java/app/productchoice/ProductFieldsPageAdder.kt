/*
 * Opens the product page when invoked. It picks the fragment from the normalized product code and
 * gives it the supplied arguments, which may be null. It then adds it as a page on the manager's
 * activity, using the back stack flag and the manager's workflow mode.
 */
package app.productchoice

import android.os.Bundle

import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.modules.products.ProductFieldsScreenManager
import com.seldefen.sdk.modules.statement.ui.TermsConditionFragment
import com.seldefen.sdk.ui.PROD_CODE_BANK_STATEMENT

class ProductFieldsPageAdder(
    private val manager: ProductFieldsScreenManager,
    private val arguments: Bundle?,
    private val addToBackStack: Boolean
) : () -> Unit {
    override fun invoke() {
        // The bank statement product starts at its terms instead of the product's fields.
        val fragment = if (manager.params.normalizeProductCode == PROD_CODE_BANK_STATEMENT) TermsConditionFragment() else ProductFieldsFragment()

        fragment.arguments = arguments

        manager.activity.addFragmentPage(
            fragment = fragment,
            addToBackStack = addToBackStack,
            workflowMode = manager.workflowMode
        )
    }
}
