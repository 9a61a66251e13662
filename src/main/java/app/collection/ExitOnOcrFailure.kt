/*
 * Dialog-state callback that ignores the state it receives and always exits the fragment with the
 * fixed message "OCR Failed".
 */
package app.collection

import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.ui.dialog.StatusDialog

public class ExitOnOcrFailure : Function1<StatusDialog.State, Unit> {
    public final var fragment: ProductFieldsFragment

    public constructor(fragment: ProductFieldsFragment) {
        this.fragment = fragment
    }

    public override operator fun invoke(it: StatusDialog.State) {
        fragment.exitWithError("OCR Failed")
    }
}
