/*
 * Shows an error status message on the fragment and, when that message's callback runs, invokes
 * the optional dismissAction. A null action makes that callback do nothing.
 */
package app.collection

import com.seldefen.sdk.modules.collection.ProductFieldsFragment

public class ShowErrorStatusAction : Function2<String, Function0<Unit>?, Unit> {
    public final var fragment: ProductFieldsFragment

    public constructor(fragment: ProductFieldsFragment) {
        this.fragment = fragment
    }

    public override operator fun invoke(message: String, dismissAction: Function0<Unit>?) {
        fragment.showErrorStatusMessage(message) {
            dismissAction?.invoke()
        }
    }
}
