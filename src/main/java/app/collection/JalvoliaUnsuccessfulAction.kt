package app.collection

import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.modules.collection.ProductFieldsFragment

/**
 * Runs when a JalvoLia session fails. It logs the failure and shows a toast, but leaves the
 * fragment open.
 */
public class JalvoliaUnsuccessfulAction : Function0<Unit> {
    public final var fragment: ProductFieldsFragment

    public constructor(fragment: ProductFieldsFragment) {
        this.fragment = fragment
    }

    public override operator fun invoke() {
        Logg.blockDebug("=== Jalvolia session NOT successful. ===")
        fragment.showToast("Biometrics process appears unsuccessful")
    }
}
