/*
 * Function0 that, when invoked, forwards its input string and String-result callback to
 * Utils.mockSuccessResponse.
 */
package com.seldefen.sdk.core.networking

import com.seldefen.sdk.core.util.Utils

internal class MockSuccessRequest(
    private val input: String,
    private val callback: (Result<String>) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        Utils.mockSuccessResponse(
            input,
            callback
        )
    }
}
