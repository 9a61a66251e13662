/*
 * Handles the result of an initialize call used to refresh the access token. On success it stores
 * the new access token in the client session and then passes it to the callback; failures are only
 * logged and loading is ignored.
 */
package tracking

import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.data.models.networking.InitializeResponse
import com.seldefen.sdk.modules.verifind4d.core.TrackingRequestFacade

internal class TokenRefreshHandler(
    private val facade: TrackingRequestFacade,
    private val onToken: (String) -> Unit
) : Function1<Result<*>, Unit> {
    override fun invoke(initResult: Result<*>) {
        when (initResult) {
            is Result.Loading -> {}
            is Result.Failure -> Logg.debug("---> Token refresh failed)")
            is Result.Success<*> -> {
                // A null payload skips both storing the token and the callback.
                val response = initResult.data as InitializeResponse?
                response?.let {
                    ClientSession(facade.context).token = it.token.accessToken
                    onToken(it.token.accessToken)
                }
            }
        }
    }
}
