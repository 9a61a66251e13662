/*
 * Finishes the address flow from the environment-photos screen by exiting the host activity with a
 * success result built from the photo response.
 */
package photos

import com.seldefen.sdk.core.models.ResultData
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.data.models.verifind.PhotoResponse
import com.seldefen.sdk.modules.verifind.ui.photos.EnvironmentFragment

/**
 * Holds the fragment and response until invoked, so the exit happens only when the caller runs it.
 */
internal class AddressSubmitAction(
    private val fragment: EnvironmentFragment,
    private val response: PhotoResponse
) : Function0<Unit> {
    override fun invoke() {
        // Ends with success, returning the response's customer reference and the normalized
        // product code.
        fragment.seldeFenActivity.exitWithSuccess(
            SuccessResult(
                "Success! Address Submitted",
                ResultData(
                    customerReference = response.customerReference,
                    productCode = fragment.seldeFenParams.normalizeProductCode,
                )
            )
        )
    }
}
