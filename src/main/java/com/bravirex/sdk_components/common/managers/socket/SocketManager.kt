/*
 * Connects two socket.io sockets to one server, one for the verification flow and one for
 * analytics stats, and turns the flow socket's incoming events into StateFlow values that callers
 * observe. The server URL, token and room id are all read lazily from the prefetched data, so that
 * holder must be filled before connect builds the sockets. A joinRoom.completed payload is merged
 * with PrsManager, MerlinManager and ReUsageManager output before a RoomJoined event is published.
 * Analytics events wait in a queue that is drained whenever the stats socket is connected. Callers
 * register callbacks first, then call connect; disconnect tears both sockets down.
 */
package com.bravirex.sdk_components.common.managers.socket

import android.app.Application
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.analytics.events.process.ProcessEvent
import com.bravirex.sdk_components.analytics.events.process.Stopped
import com.bravirex.sdk_components.analytics.events.track
import com.bravirex.sdk_components.common.logger.LoggerFactory
import com.bravirex.sdk_components.common.managers.merlin.MerlinManager
import com.bravirex.sdk_components.common.managers.prefetch.PrefetchDataHolder
import com.bravirex.sdk_components.common.managers.prs.PrsManager
import com.bravirex.sdk_components.common.managers.reusage.ReUsageManager
import com.bravirex.sdk_components.common.mappers.toAppearanceData
import com.bravirex.sdk_components.common.mappers.toCountries
import com.bravirex.sdk_components.common.mappers.toInputList
import com.bravirex.sdk_components.common.mappers.totoPrsProductList
import com.bravirex.sdk_components.common.mappers.toReusageData
import com.bravirex.sdk_components.common.mappers.toSdkConfig
import com.bravirex.sdk_components.common.mappers.toVerificationFlow
import com.bravirex.sdk_components.common.mappers.toVerificationResult
import com.bravirex.sdk_components.common.mappers.toWebContainerConfigList
import com.bravirex.sdk_components.common.models.analytics.AnalyticsError
import com.bravirex.sdk_components.common.models.analytics.MetamapAnalyticsQueue
import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.SocketEvent
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.socket.response.countries.CountryResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.JoinRoomResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationResultResponse
import com.bravirex.sdk_components.common.models.socket.response.reusage.ReusageDataResponse
import com.bravirex.sdk_components.socket.ManagerWrapper
import com.bravirex.sdk_components.socket.SocketWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import java.net.URI

internal class SocketManager(
    private val prefetchDataHolder: PrefetchDataHolder,
    private val merlinManager: MerlinManager,
    private val prsManager: PrsManager,
    private val reUsageManager: ReUsageManager,
    private val jsonBuilder: Json,
    private val application: Application,
) {

    /**
     * Read once on first use; accessToken, verificationId and socketUrl below all come from this
     * same snapshot.
     */
    private val prefetchedData by lazy { prefetchDataHolder.getPrefetchedData() }
    private val accessToken by lazy { prefetchedData.accessToken }
    private val verificationId by lazy { prefetchedData.verificationId }

    /**
     * Throws IllegalArgumentException on first access when the environment is null or unhandled,
     * which happens when either socket is first built inside connect.
     */
    private val socketUrl by lazy {
        constructSocketUrl(prefetchedData.config?.environment)
    }

    /**
     * Starts with DummySocketEvent so collectors have a value before any server message arrives;
     * as a StateFlow it keeps only the latest event, so a slow collector can miss intermediate
     * ones.
     */
    private val mutableEventFlow: MutableStateFlow<SocketEvent> =
        MutableStateFlow(SocketEvent.DummySocketEvent)

    private val analyticsQueue = MetamapAnalyticsQueue<JSONObject>()

    companion object {
        const val TAG = "SocketManager"
    }

    private val reporter by lazy { createReporter() }
    /**
     * Begins as a non-null no-op, is replaced by onJsonParseException and is set to null by
     * disconnect, after which parse failures invoke nothing.
     */
    private var jsonParseExceptionBody: (() -> Unit)? = { }

    /**
     * Filled from each verification.input.processed payload, decoded as a whole into
     * VerificationErrorResponse.
     */
    val verificationResult: MutableStateFlow<VerificationErrorResponse?> =
        MutableStateFlow(null)

    /**
     * Holds the same input list sent in RoomJoined, with PRS inputs already removed.
     */
    val verificationHistory: MutableStateFlow<List<Input>?> =
        MutableStateFlow(null)

    val eventFlow: StateFlow<SocketEvent>
        get() = mutableEventFlow

    private val mutableAnalyticsErrorFlow: MutableStateFlow<AnalyticsError?> =
        MutableStateFlow(null)

    val analyticsErrorFlow: StateFlow<AnalyticsError?>
        get() = mutableAnalyticsErrorFlow

    /**
     * Both sockets share these options and differ only in namespace; with reconnection on, each
     * reconnect fires the connect handler again, which re-emits joinRoom.
     */
    private val flowSocket by lazy {
        val opts = ManagerWrapper.OptionsWrapper().apply {
            path = "/ws/socket.io"
            secure = true
            query = "token=$accessToken"
            policyPort = 843
            transports = arrayOf("websocket")
            reconnection = true
        }
        ManagerWrapper(URI(socketUrl), opts).toSocket("/verification-flow")
    }

    /**
     * Carries only analytics traffic; flow events and emit go through flowSocket.
     */
    private val eventSocket by lazy {
        val opts = ManagerWrapper.OptionsWrapper().apply {
            path = "/ws/socket.io"
            secure = true
            query = "token=$accessToken"
            policyPort = 843
            transports = arrayOf("websocket")
            reconnection = true
        }
        ManagerWrapper(URI(socketUrl), opts).toSocket("/sdk-stats")
    }

    /**
     * Handlers are attached before either socket connects, so the first connect and joinRoom reply
     * are not missed.
     */
    fun connect() {
        with(flowSocket) {
            on("joinRoom.completed") {
                it.firstOrNull()?.let { arg ->
                    LoggerFactory.logInfo(
                        "$TAG joinRoom.completed ${(arg as JSONObject).toString(2)}"
                    )
                    try {
                        val joinRoomData = arg.optJSONObject("data")!!
                        val response = jsonBuilder.decodeFromJsonElement<JoinRoomResponse>(
                            jsonBuilder.parseToJsonElement(joinRoomData.toString())
                        )
                        val listOfInputs = response.inputs?.toInputList(jsonBuilder)
                        val config = response.sdkConfigResponse?.toSdkConfig()
                        val prsProducts = response.products?.totoPrsProductList()
                        val listOfWebConfigs = response.webContainerConfigs.toWebContainerConfigList()
                        val appearanceData = response.verificationFlowResponse.toAppearanceData(application)
                        val verificationFlow = response.verificationFlowResponse.toVerificationFlow(
                            jsonBuilder = jsonBuilder,
                            appearance = appearanceData
                        )

                        // A null input list becomes an empty mutable list, because PRS inputs are
                        // removed from it further down.
                        val inputs = listOfInputs?.toMutableList() ?: mutableListOf()
                        // Called before the removal on the following lines, so getPrsSteps still
                        // sees the PRS inputs.
                        val prsSteps = prsManager.getPrsSteps(prsProducts, inputs)

                        // Swaps PRS-backed steps for PRS steps: with steps for inputs A, B, C and
                        // PRS ids {B}, the list becomes A, C followed by the PRS steps, and input
                        // B is dropped from inputs.
                        val prsInputIds = prsManager.getPrsInputIds(prsProducts)
                        val verificationSteps = verificationFlow.verificationSteps.toMutableList()
                        verificationSteps.removeAll { it.inputId in prsInputIds }
                        verificationSteps.addAll(prsSteps)
                        inputs.removeAll { it.id in prsInputIds }
                        // Merlin steps are added to the list after the PRS swap, and reorderSteps
                        // then runs on the combined list.
                        val stepsWithMerlin =
                            merlinManager.getStepsIncludingMerlins(verificationSteps, inputs, listOfWebConfigs)
                        val reordedVerificationSteps = reUsageManager.reorderSteps(stepsWithMerlin.toMutableList())
                        val updatedVerificationFlow = verificationFlow.copy(verificationSteps = reordedVerificationSteps)

                        // verificationInputs excludes PRS inputs, matching what
                        // verificationHistory receives next.
                        mutableEventFlow.value = SocketEvent.RoomJoined(
                            verificationInputs = inputs,
                            verificationFlow = updatedVerificationFlow,
                            listOfWebConfigs = listOfWebConfigs,
                            config = config
                        )
                        verificationHistory.value = inputs
                    } catch (e: SerializationException) {
                        // On a decode failure no RoomJoined is published; the failure is tracked
                        // as a Stopped process event, reported, and the registered callback runs
                        // if one is still set.
                        track(ProcessEvent(Stopped(), "SerializationException caught on Socket.JoinRoomCompleted"))
                        reporter.report(Thread.currentThread(), e)
                        jsonParseExceptionBody?.let { it() }
                    }
                }
            }
            on("verification.input.processed") {
                it.firstOrNull()?.let { arg ->
                    LoggerFactory.logInfo(
                        "$TAG verification.input.processed}  ${(arg as JSONObject).toString(2)}"
                    )
                    // Parsed once and decoded twice: into VerificationResultResponse for the event
                    // and into VerificationErrorResponse for verificationResult.
                    val state = jsonBuilder.parseToJsonElement(arg.toString())
                    val result = jsonBuilder.decodeFromJsonElement<VerificationResultResponse>(
                        state
                    ).toVerificationResult(jsonBuilder)
                    mutableEventFlow.value = SocketEvent.VerificationResultEvent(result)
                    verificationResult.value =
                        jsonBuilder.decodeFromJsonElement(
                            state.jsonObject
                        )
                }
            }
            // Joins the room named by verificationId on every connect, reconnects included; the
            // server replies with joinRoom.completed or joinRoom.failed.
            on("connect") {
                emit(
                    "joinRoom",
                    JSONObject().apply { put("room", verificationId) }
                )
            }
            on("countries.list") {
                it.firstOrNull()?.let { arg ->
                    LoggerFactory.logInfo(
                        "$TAG countries.list ${(arg as JSONObject).toString(2)}"
                    )
                    // Only the data array of the payload is decoded into the country list.
                    val state = jsonBuilder.parseToJsonElement(arg.getJSONArray("data").toString())
                    val result = jsonBuilder.decodeFromJsonElement<List<CountryResponse>>(state).toCountries()
                    mutableEventFlow.value = SocketEvent.CountriesReceived(result)
                }
            }
            on("verification.reusage.profile") {
                it.firstOrNull()?.let { arg ->
                    if (prefetchDataHolder.getReusageData()?.found == true) return@on
                    LoggerFactory.logInfo(
                        "$TAG verification.reusage.profile}  ${(arg as JSONObject).toString(2)}"
                    )
                    val state = jsonBuilder.parseToJsonElement(arg.toString())
                    val result = jsonBuilder.decodeFromJsonElement<ReusageDataResponse>(state).toReusageData(jsonBuilder)
                    reUsageManager.processReusageData(result)
                }
            }
        }
        // Registered before eventSocket.connect, so events queued before the first connect are
        // flushed as soon as it completes.
        onEventSocketConnected { tryToSendAnalyticEvents() }
        eventSocket.connect()
        flowSocket.connect()
    }

    // Handler for "trackActivity.validationError"; not registered on any socket
    private fun onAnalyticsValidationError(event: Array<out Any?>) {
        event.firstOrNull()?.let { arg ->
            LoggerFactory.logError("$TAG trackActivity.validationError $arg")
            mutableAnalyticsErrorFlow.value = AnalyticsError.AnalyticsValidationError()
        }
    }

    /**
     * Outgoing flow messages always use flowSocket, never the stats socket.
     */
    fun emit(event: String, args: JSONObject) {
        LoggerFactory.logInfo("$TAG  $event ${args.toString(2)}")
        flowSocket.emit(event, args)
    }

    fun disconnect() {
        // Returns before touching the lazy sockets, so nothing is built just to be torn down when
        // no data was prefetched.
        if (!prefetchDataHolder.hasPrefetchedData) return
        flowSocket.disconnect()
        // off is called after disconnect on each socket, and clearing jsonParseExceptionBody
        // afterwards stops later parse failures from calling back.
        flowSocket.off()
        eventSocket.disconnect()
        eventSocket.off()
        jsonParseExceptionBody = null
    }

    /**
     * Events queued while the stats socket is down are kept and sent later in arrival order.
     */
    fun enqueueAnalytics(event: String, analyticsData: JSONObject) {
        analyticsQueue.enqueue(event, analyticsData)
        tryToSendAnalyticEvents()
    }

    /**
     * True only when both the flow socket and the stats socket report connected.
     */
    fun connected(): Boolean = flowSocket.connected() && eventSocket.connected()

    fun onJsonParseException(body: () -> Unit) {
        jsonParseExceptionBody = body
    }

    fun onConnectionError(body: () -> Unit) {
        // Each of these three flow-socket events runs the callback and then disconnects both
        // sockets, so it should be registered before connect.
        listOf(
            "error",
            "connect_timeout",
            "joinRoom.failed"
        ).forEach {
            flowSocket.on(it) {
                body()
                disconnect()
            }
        }
    }

    fun onEventSocketConnected(body: () -> Unit) {
        eventSocket.on("connect") {
            body()
        }
    }

    private fun SocketWrapper.emitAnalytics(event: String, args: JSONObject) {
        // Logs only when a config is present and its showAnalyticsLogs flag is true; the emit
        // below happens either way.
        prefetchDataHolder.getConfig()?.let {
            if (it.showAnalyticsLogs)
                LoggerFactory.logInfo("$TAG $event ${args.toString(2)}")
        }
        emit(event, args)
    }

    private fun tryToSendAnalyticEvents() {
        // Peeks, emits, then dequeues, so an item leaves the queue only after its emit call; with
        // three queued events and a connected socket all three go out in order, and if the socket
        // drops mid-loop the rest stay queued.
        while (!analyticsQueue.isEmpty() && eventSocket.connected()) {
            val f = analyticsQueue.first()
            eventSocket.emitAnalytics(f.eventName, f.data)
            analyticsQueue.dequeue()
        }
    }

    /**
     * Devel builds its host from env.name, while Staging and Production use fixed hosts; a null or
     * any other environment throws.
     */
    private fun constructSocketUrl(env: Environment?): String {
        val socketUrl = when {
            env is Environment.Staging -> "wss://api.stage.service.example"
            env is Environment.Production -> "wss://api.service.example"
            env is Environment.Devel -> "wss://api.${env.name}.service-dev.example"
            else -> throw IllegalArgumentException("Unhandled environment")
        }
        return socketUrl
    }
}
