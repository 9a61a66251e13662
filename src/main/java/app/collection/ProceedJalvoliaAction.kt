package app.collection

import com.seldefen.sdk.data.models.networking.JalvoliaResultMeta
import com.seldefen.sdk.modules.collection.ProductFieldsFragment

/**
 * Continues the JalvoLia session with the blob from meta. Nothing happens if the blob,
 * jalvoliaObjects or the result callback is null.
 */
public class ProceedJalvoliaAction : Function0<Unit> {
    public final var meta: JalvoliaResultMeta
    public final var fragment: ProductFieldsFragment

    public constructor(meta: JalvoliaResultMeta, fragment: ProductFieldsFragment) {
        this.meta = meta
        this.fragment = fragment
    }

    public override operator fun invoke() {
        // Hand the scan result blob to the JalvoLia session.
        meta.scanResultBlob?.let { blob ->
            fragment.jalvoliaObjects?.faceScanResultCallback?.proceedToNextStep(blob)
        }
    }
}
