/*
 * Gathers session, scan results, their callbacks, a user agent, an external reference ID and a log
 * ID into one mutable holder. Every property defaults to null, so it can be filled in stages.
 */
package com.seldefen.sdk.data.models

import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaIDScanResult
import com.jalvolia.sdk.JalvoLiaIDScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionResult
import java.io.Serializable

data class JalvoliaObjects(
    var sessionResult: JalvoLiaSessionResult? = null,
    var faceScanResultCallback: JalvoLiaFaceScanResultCallback? = null,
    var scanResult: JalvoLiaIDScanResult? = null,
    var idScanResultCallback: JalvoLiaIDScanResultCallback? = null,
    var xUserAgent: String? = null,
    var externalDatabaseRefID: String? = null,
    var logId: Long? = null
) : Serializable
