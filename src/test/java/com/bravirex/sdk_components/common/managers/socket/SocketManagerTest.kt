package com.bravirex.sdk_components.common.managers.socket

import com.bravirex.sdk_components.common.managers.merlin.MerlinManager
import com.bravirex.sdk_components.common.managers.prefetch.PrefetchDataHolder
import com.bravirex.sdk_components.common.managers.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.managers.prs.PrsManager
import com.bravirex.sdk_components.common.managers.reusage.ReUsageManager
import com.bravirex.sdk_components.common.models.clean.SocketEvent
import com.bravirex.sdk_components.common.models.clean.prefetch.Config
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A local socket.io server plays the verification service: it answers joinRoom with a flow built from the room id. */
@RunWith(RobolectricTestRunner::class)
class SocketManagerTest {
    private lateinit var server: SocketIOServer
    private val received = LinkedBlockingQueue<Map<*, *>>()

    @Before
    fun startServer() {
        val port = ServerSocket(0).use { it.localPort }
        server = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; this.port = port; context = "/ws/socket.io" })
        server.addNamespace("/sdk-stats")
        val flow = server.addNamespace("/verification-flow")
        flow.addEventListener("joinRoom", Map::class.java) { client, data, _ ->
            val room = data["room"] as String
            client.joinRoom(room)
            val joined = if (room == "broken") mapOf("inputs" to "none") else mapOf(
                "inputs" to listOf(mapOf("id" to "$room-doc"), mapOf("id" to "$room-proof")),
                "products" to listOf(mapOf("id" to "prs-$room", "inputIds" to listOf("$room-proof"))),
                "verificationFlow" to mapOf("id" to room, "steps" to listOf(
                    mapOf("id" to "step-doc", "inputId" to "$room-doc"), mapOf("id" to "step-proof", "inputId" to "$room-proof"))),
            )
            client.sendEvent("joinRoom.completed", mapOf("data" to joined))
        }
        flow.addEventListener("input.submitted", Map::class.java) { _, data, _ -> received.add(data) }
        server.start()
        System.setProperty("metamap.socketUrl", "http://127.0.0.1:$port")
    }

    @After
    fun stopServer() {
        System.clearProperty("metamap.socketUrl")
        server.stop()
    }

    private fun manager(room: String): SocketManager {
        val holder = PrefetchDataHolder(PrefetchedData("token-1", room, Config()))
        return SocketManager(holder, MerlinManager(), PrsManager(), ReUsageManager(holder), Json { ignoreUnknownKeys = true }, RuntimeEnvironment.getApplication())
    }

    @Test
    fun joiningTheRoomBringsTheFlowAndEmitReachesTheServer() {
        val manager = manager("v-7")
        manager.connect()

        val joined = runBlocking { withTimeout(15_000) { manager.eventFlow.first { it is SocketEvent.RoomJoined } } } as SocketEvent.RoomJoined
        assertEquals(listOf("v-7-doc"), joined.verificationInputs.map { it.id })
        assertEquals("v-7", joined.verificationFlow.id)
        assertEquals(listOf("step-doc", "prs-v-7"), joined.verificationFlow.verificationSteps.map { it.id })
        // The history is set just after the event is published.
        assertEquals(joined.verificationInputs, runBlocking { withTimeout(5_000) { manager.verificationHistory.first { it != null } } })

        manager.emit("input.submitted", JSONObject().put("inputId", "v-7-doc"))
        assertEquals("v-7-doc", received.poll(15, TimeUnit.SECONDS)?.get("inputId"))
        manager.disconnect()
    }

    @Test
    fun aJoinPayloadThatDoesNotDecodeCallsTheParseErrorBody() {
        val manager = manager("broken")
        val parseError = CountDownLatch(1)
        manager.onJsonParseException { parseError.countDown() }
        manager.connect()

        assertTrue(parseError.await(15, TimeUnit.SECONDS))
        assertEquals(SocketEvent.DummySocketEvent, manager.eventFlow.value)
        manager.disconnect()
    }
}
