package com.seldefen.sdk.core.backend

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction
import com.seldefen.sdk.core.backend.data.ExceptionLogStore
import com.seldefen.sdk.core.backend.data.SdkEventStore
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.VerificationService
import testutil.runMainUntil

/** Backend logging against the stand-in backend: events, exceptions, API errors, linkup, cache and flush. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val server = VerificationService().use()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = Backend(context)
    private val cache = ExceptionLogStore(context)
    private val events = SdkEventStore(context)
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    private val connectivity = shadowOf(connectivityManager)
    private val network = connectivityManager.activeNetworkInfo

    @After
    fun stop() {
        Conf.backendDisabled = false
        server.close()
    }

    private fun online(on: Boolean) = connectivity.setActiveNetworkInfo(if (on) network else null)

    /** Runs the main looper, with its clock moving on for the flush's delayed steps, until [done]. */
    private fun runUntil(done: () -> Boolean) =
        runMainUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    @Test
    fun logsReachTheBackendWithTheirFields() {
        backend.logEvent(SdkEvent.CoreParams("tracking.start", "{\"n\":1}", "started"))
        backend.logException(IllegalStateException("boom"), "Themer", hashMapOf("view" to "button"))
        backend.linkup("2030-01-31")
        runUntil { server.backend.linkups.size == 1 && cache.logs.isEmpty() }

        val event = server.backend.sdkEvents.single()
        assertEquals("tracking.start", event["name"].asString)
        assertEquals("{\"n\":1}", event["data"].asString)
        assertTrue(event["deviceOs"].asString.isNotEmpty())
        val exception = server.backend.exceptions.single()
        assertEquals("boom", exception["message"].asString)
        assertEquals("Themer", exception["title"].asString)
        assertTrue(exception["stack"].asString.startsWith("java.lang.IllegalStateException: boom"))
        assertTrue(exception["extras"].asString.contains("button"))
        assertEquals("2030-01-31", server.backend.linkups.single()["jalvoliaKeyExpiryDate"].asString)
    }

    @Test
    fun failedCallIsReportedUnlessItIsTheBackendsOwn() {
        val failure = ApiException(503, "down", "Try again later")
        var ran = 0
        ApiErrorLoggingPipe(null).wrap(failure) { ran++ }
        ApiErrorLoggingPipe(context).wrap(failure) { ran++ }
        runUntil { server.backend.apiErrors.isNotEmpty() }

        assertEquals(2, ran)
        val report = server.backend.apiErrors.single()
        assertEquals(503, report["statusCode"].asInt)
        assertEquals("Try again later", report["message"].asString)
    }

    /** Caches [n] exceptions while offline, and [n] events as an earlier run left them. */
    private fun cacheOffline(n: Int): Pair<List<String>, List<String>> {
        online(false)
        repeat(n) { backend.logException(RuntimeException("offline $it")) }
        repeat(n) { events.addLog(SdkEvent(name = "cached $it", deviceFingerprint = "", clientId = "",
            customerReference = "", deviceOs = "15", integrationMode = "", capturedAt = "", capturedAtUtcIso = "")) }
        online(true)
        return cache.logs.map { it._id } to events.logs.map { it._id }
    }

    @Test
    fun offlineLogsStayCachedUntilTheFlushSendsThemInOrder() {
        val (exceptions, cachedEvents) = cacheOffline(3)
        assertTrue(server.received.isEmpty())

        backend.flushCacheables()
        shadowOf(Looper.getMainLooper()).idle()
        val left = exceptions.filterNot { id -> cache.logs.any { it._id == id } }
        val sent = server.backend.exceptions.map { it["_id"].asString }
        assertTrue("nothing leaves the cache before its send succeeds", left.all { it in sent })
        runUntil { cache.logs.isEmpty() && events.logs.isEmpty() }

        assertEquals(exceptions, server.backend.exceptions.map { it["_id"].asString })
        assertEquals(cachedEvents, server.backend.sdkEvents.map { it["_id"].asString })

        // A second flush of the same action while the first still sends leaves that one to finish.
        val (more, _) = cacheOffline(2)
        val action = BackendExceptionLogAction(context)
        action.flushCache()
        shadowOf(Looper.getMainLooper()).idle()
        action.flushCache()
        runUntil { cache.logs.isEmpty() }
        assertEquals(exceptions + more, server.backend.exceptions.map { it["_id"].asString })
    }

    @Test
    fun rejectedSendDoesNotSkipTheNextCachedLog() {
        cacheOffline(2)
        server.backend.available = false
        backend.flushCacheables()
        runUntil { server.received.size == 4 && cache.logs.isEmpty() && events.logs.isEmpty() }
    }

    @Test
    fun disabledBackendStopsLoggingButNotTheFlush() {
        val (exceptions, _) = cacheOffline(1)
        Conf.backendDisabled = true
        backend.logException(RuntimeException("not logged"))
        backend.logEvent(SdkEvent.CoreParams("not.logged"))
        assertEquals(exceptions, cache.logs.map { it._id })

        backend.flushCacheables()
        runUntil { cache.logs.isEmpty() && events.logs.isEmpty() }
        assertEquals(exceptions, server.backend.exceptions.map { it["_id"].asString })
        assertEquals(listOf("cached 0"), server.backend.sdkEvents.map { it["name"].asString })
    }
}
