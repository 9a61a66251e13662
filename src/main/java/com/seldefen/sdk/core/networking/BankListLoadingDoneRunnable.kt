/*
 * Only tells LoadingResults that loading has stopped; it delivers no result to the callback.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

class BankListLoadingDoneRunnable(val callback: (Result<Any>) -> Unit) : Runnable {
    override fun run() {
        LoadingResults.emitLoading(false, callback)
    }
}
