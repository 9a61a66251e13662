// Stand-in for the SDK components' socket.io socket wrapper, handing on to io.socket's Socket.
package com.bravirex.sdk_components.socket

import io.socket.client.Socket
import org.json.JSONObject

class SocketWrapper(private val socket: Socket) {
    fun on(event: String, listener: (Array<out Any?>) -> Unit) {
        socket.on(event) { args -> listener(args) }
    }

    fun emit(event: String, args: JSONObject) {
        socket.emit(event, args)
    }

    fun connect() {
        socket.connect()
    }

    fun disconnect() {
        socket.disconnect()
    }

    fun off() {
        socket.off()
    }

    fun connected(): Boolean = socket.connected()
}
