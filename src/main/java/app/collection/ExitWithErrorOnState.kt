/*
 * Dialog-state callback that ignores the StatusDialog.State argument. It exits the fragment with
 * the stored message only when shouldExit is true.
 */
package app.collection

import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.ui.dialog.StatusDialog

public class ExitWithErrorOnState : Function1<StatusDialog.State, Unit> {
    public final var fragment: ProductFieldsFragment
    public final var message: String
    public final var shouldExit: Boolean

    public constructor(fragment: ProductFieldsFragment, message: String, shouldExit: Boolean) {
        this.fragment = fragment
        this.message = message
        this.shouldExit = shouldExit
    }

    public override operator fun invoke(it: StatusDialog.State) {
        // message and shouldExit are read at call time, so updates made after construction are
        // honoured.
        if (shouldExit) {
            fragment.exitWithError(message)
        }
    }
}
