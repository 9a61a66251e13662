/*
 * When invoked, writes an activity result's request code and result code to the debug log as two
 * separate lines.
 */
package com.seldefen.sdk.ui

import app.text.StringBuilderFactory
import com.seldefen.sdk.core.logging.Logg

internal class LogActivityResult(
    private val requestCode: Int,
    private val resultCode: Int
) : Function0<Unit> {
    override operator fun invoke() {
        Logg.debug(StringBuilderFactory.create("---> requestCode: ").append(requestCode).toString())
        Logg.debug("---> resultCode: $resultCode")
    }
}
