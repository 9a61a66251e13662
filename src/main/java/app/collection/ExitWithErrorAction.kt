/*
 * No-argument callback that exits the fragment with the stored message only when shouldExit is
 * true. Otherwise invoking it does nothing.
 */
package app.collection

import com.seldefen.sdk.modules.collection.ProductFieldsFragment

public class ExitWithErrorAction : Function0<Unit> {
    public final var fragment: ProductFieldsFragment
    public final var message: String
    /**
     * Both fields are vars read at invoke time, so a change made after construction takes effect.
     */
    public final var shouldExit: Boolean

    public constructor(fragment: ProductFieldsFragment, message: String, shouldExit: Boolean) {
        this.fragment = fragment
        this.message = message
        this.shouldExit = shouldExit
    }

    public override operator fun invoke() {
        if (shouldExit) {
            fragment.exitWithError(message)
        }
    }
}
