// Stand-in for the SDK components' socket.io manager wrapper, handing on to io.socket's Manager.
// The setting metamap.socketUrl (system property) or METAMAP_SOCKET_URL (environment) replaces the
// host the caller names, so runs and tests reach a server on this machine.
package com.bravirex.sdk_components.socket

import io.socket.client.Manager
import java.net.URI

class ManagerWrapper(uri: URI, options: OptionsWrapper) {
    class OptionsWrapper {
        var path: String = "/socket.io"
        var secure: Boolean = false
        var query: String? = null
        var policyPort: Int = -1
        var transports: Array<String>? = null
        var reconnection: Boolean = true
    }

    private val manager = Manager(
        (System.getProperty("metamap.socketUrl") ?: System.getenv("METAMAP_SOCKET_URL"))?.let { URI(it) } ?: uri,
        Manager.Options().apply {
            path = options.path
            secure = options.secure
            query = options.query
            policyPort = options.policyPort
            transports = options.transports
            reconnection = options.reconnection
        }
    )

    fun toSocket(nsp: String): SocketWrapper = SocketWrapper(manager.socket(nsp))
}
