/*
 * Shows the fragment's toast with a session result's status, as its string form and its name
 * joined by a dash, each time it is invoked.
 */
package app.collection

import com.jalvolia.sdk.JalvoLiaSessionResult
import com.seldefen.sdk.modules.collection.ProductFieldsFragment

class SessionResultToast(
    private val fragment: ProductFieldsFragment,
    private val result: JalvoLiaSessionResult
) : () -> Unit {
    override fun invoke() {
        fragment.showToast(result.status.toString() + " - " + result.status.name, 1)
    }
}
