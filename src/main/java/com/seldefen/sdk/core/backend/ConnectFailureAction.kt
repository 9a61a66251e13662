/*
 * Invoking it calls the result handler with Result.Failure of the stored error directly on the
 * invoking thread, without posting anything.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

internal class ConnectFailureAction(private val resultHandler: (Result<Any?>) -> Unit,
                                           private val error: ApiException,
) : () -> Unit {

    override operator fun invoke() = resultHandler.invoke(Result.Failure(error))
}
