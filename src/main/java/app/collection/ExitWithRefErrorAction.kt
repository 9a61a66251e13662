/*
 * Exits the fragment with whatever string errorRef holds when invoked, not when built. A later
 * assignment to the shared reference is the message shown.
 */
package app.collection

import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import kotlin.jvm.internal.Ref

public class ExitWithRefErrorAction : Function0<Unit> {
    public final var fragment: ProductFieldsFragment
    public final var errorRef: Ref.ObjectRef<String>

    public constructor(fragment: ProductFieldsFragment, errorRef: Ref.ObjectRef<String>) {
        this.fragment = fragment
        this.errorRef = errorRef
    }

    public override operator fun invoke() {
        fragment.exitWithError(errorRef.element)
    }
}
