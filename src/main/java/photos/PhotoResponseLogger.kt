/*
 * Passes a captured photo response to the Gson logging helper under the label photoResponse when
 * invoked.
 */
package photos

import com.seldefen.sdk.core.util.Utils
import com.seldefen.sdk.data.models.verifind.PhotoResponse

internal class PhotoResponseLogger(private val photoResponse: PhotoResponse) : Function0<Unit> {
    override fun invoke() {
        Utils.gsonLog(photoResponse, "photoResponse")
    }
}
