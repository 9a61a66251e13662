/*
 * Logs an ID scan result's status as its string form and its name, joined by a dash.
 */
package app.collection

import com.jalvolia.sdk.JalvoLiaIDScanResult
import com.seldefen.sdk.core.logging.Logg

class JalvoLiaResultLogger(
    private val result: JalvoLiaIDScanResult
) : () -> Unit {
    override fun invoke() {
        Logg.log(result.status.toString() + " - " + result.status.name)
    }
}
