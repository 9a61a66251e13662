package com.seldefen.sdk.modules.verifind4d.impl1_service

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import com.seldefen.sdk.DevMode
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util.StringPack
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import com.seldefen.sdk.modules.verifind4d.core.TrackingSpotCheckManager
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.modules.verifind4d.impl1_service.alarm.AlarmTickManager
import com.seldefen.sdk.modules.verifind4d.impl1_service.loop.DebugIntervalLoop
import com.seldefen.sdk.modules.verifind4d.impl1_service.loop.IntervalLoop
import com.seldefen.sdk.modules.verifind4d.impl1_service.loop.MainIntervalLoop
import com.seldefen.sdk.modules.verifind4d.impl1_service.workmgr_tick.WorkRequestTickManager
import com.seldefen.sdk.modules.verifind4d.impl_shared.CheckpointStateManager
import com.seldefen.sdk.modules.verifind4d.impl_shared.LocationProvider
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.getLocationUtil
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.hasLocationPermission
import com.seldefen.sdk.modules.verifind4d.trackingLog
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.tracking.CheckpointHandlingAction
import app.tracking.DeferredSpotCheckCapture
import app.tracking.IntervalMarkChecker
import app.tracking.IntervalTickAction
import app.tracking.SpotCheckCaptureAction
import app.tracking.TickErrorAction
import app.tracking.TickMessageForwarder
import app.tracking.TickStartAction
import app.tracking.TickStopAction
import app.tracking.WakeLockCaptureAction

/**
 * Drives one tick source chosen by Conf.Verifind: the interval loop, location updates, an alarm or
 * WorkManager. The setup, start and stop branches must all resolve to the same mode.
 */
class TrackingTickCoordinator(
    private val context: Context
) : TickCallbacks {

    private val backend = Backend(context)

    private val spotCheckManager = TrackingSpotCheckManager(context)
    internal val sessionManager = VerifindSessionManager(context)
    private val locationProvider = LocationProvider(context.applicationContext)

    private var wakeLock: PowerManager.WakeLock? = null
    private val handler = Handler(Looper.getMainLooper())
    private var lastLocation: Location? = null
    internal var intervalLoop: IntervalLoop? = null

    private var alarmTickManager: AlarmTickManager? = null
    private var workRequestTickManager: WorkRequestTickManager? = null

    /**
     * Lazy, so the same Runnable instance is posted here and later removed by removeCallbacks in
     * stopMonitoring, which matches by identity.
     */
    private val locationPrerequisiteRunnable: Runnable by lazy {
        Runnable {
            checkLocationAndStart()
        }
    }

    // Starts location updates once permission and a location provider are available, else retries later.
    private fun checkLocationAndStart() {

        val locUtil = context.getLocationUtil()

        // Either the GPS or the network provider is enough to begin.
        if (hasLocationPermission(context) && (locUtil.isGpsEnabled() || locUtil.isNetworkEnabled())) {
            onTickStart()
            logTracking(">> location interval: 20")
            // The interval is 20000 ms (20 s). Each fix is kept in lastLocation so that later spot
            // checks capture the newest position.
            locationProvider.startLocationUpdates(20000L) { location ->
                lastLocation = location
                logTracking("+++ { onTickForImpl1BLocationTick } +++")
                CheckpointStateManager(context.applicationContext).onTick(
                    WakeLockCaptureAction(this)
                )
            }
        } else {
            // Retries every 10 s until permission and a provider are available. This repeats until
            // stopMonitoring removes the runnable.
            val delay = 10000L
            handler.postDelayed(locationPrerequisiteRunnable, delay)
        }
    }

    private val startLoopRunnable: Runnable by lazy {
        Runnable {
            initAndStartLoop()
        }
    }

    private fun initAndStartLoop() {

        val conf = Conf.Verifind

        if (conf.isImpl1Service() || conf.isImpl1WithCustomShorterTicks()) {
            backend.logEvent(SdkEvent.CoreParams("using_impl1a_custom_tick"))

            // The loop is only created in these two modes. In the start step the final else calls
            // intervalLoop?.start(), which does nothing if no mode matched.
            intervalLoop =
                if (DevMode.Verifind.isDevLabsTrackingMode()) {
                    DebugIntervalLoop(context)
                } else {
                    MainIntervalLoop(context)
                }

            // All handlers are attached before start() is called below, so the first tick already
            // has them.
            intervalLoop!!.tickLogHandler = TickMessageForwarder(this)
            intervalLoop!!.onTick = IntervalTickAction(this)
            intervalLoop!!.onStart = TickStartAction(this)
            intervalLoop!!.onStop = TickStopAction(this)
            intervalLoop!!.onError = TickErrorAction(this)

        } else if (conf.isImpl1WithLocationTick()) {

            // Location mode needs no setup object; it starts by posting
            // locationPrerequisiteRunnable.
            backend.logEvent(SdkEvent.CoreParams("using_impl1b_loc_tick"))

        } else if (conf.isImpl1WithAlarmTick()) {

            backend.logEvent(SdkEvent.CoreParams("using_impl1c_alrm"))

            val tickInterval =
                if (DevMode.Verifind.isDevLabsTrackingMode()) {
                    // Dev seconds are converted to ms, e.g. 30 becomes 30000.
                    DevMode.Verifind.mockTrackingIntervalInSeconds * 1000
                } else {
                    // For example, 5 minutes becomes 300000 ms.
                    TimeUnit.MINUTES.toMillis(conf.SPOT_CHECK_INTERVAL_MINUTES.toLong())
                }

            alarmTickManager = AlarmTickManager(
                context = context,
                intervalMillis = tickInterval,
                tickCallbacks = this,
                onTick = SpotCheckCaptureAction(coordinator = this)
            )
            // Any alarm left from an earlier run is cancelled before start() schedules a new one.
            alarmTickManager?.cancelAlarm()

        } else if (conf.isImpl1dWorkManagerTick()) {

            backend.logEvent(SdkEvent.CoreParams("using_impl1d_wrkmgr_tick"))

            workRequestTickManager =
                WorkRequestTickManager(
                    context = context,
                    tickFrequencyMillis = 1000,
                    tickCallbacks = this,
                    onTick = DeferredSpotCheckCapture(coordinator = this)
                )
        }

        // then start
        if (conf.isImpl1WithLocationTick()) {

            // The first check is posted to the main-thread handler. Later retries reuse the same
            // runnable.
            handler.post(locationPrerequisiteRunnable)

        } else if (conf.isImpl1WithAlarmTick()) {

            alarmTickManager?.start()

        } else if (conf.isImpl1dWorkManagerTick()) {

            workRequestTickManager?.start()

        } else {

            intervalLoop?.start()
        }
    }

    // A timed lock is held for one spot check interval; otherwise it is held until released.
    internal fun acquireWakeLock(withTimeout: Boolean) {
        logTracking("--> Acquiring wake lock...")
        try {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Verifind-4D-Tracking::lock")
            if (!lock.isHeld) {
                if (withTimeout) {
                    logTracking("--> Acquiring wake lock for ${Conf.Verifind.SPOT_CHECK_INTERVAL_MINUTES} minutes")
                    // The timeout is SPOT_CHECK_INTERVAL_MILLIS, e.g. 300000 ms for 5 minutes.
                    lock.acquire(SPOT_CHECK_INTERVAL_MILLIS)
                } else {
                    lock.acquire()
                }
            }
            // Kept so that stopMonitoring can release it.
            wakeLock = lock
        } catch (e: Exception) {
            backend.logException(e, "Error acquiring wake lock")
        }
    }

    internal fun doCheckpointHandling() {
        CheckpointStateManager(context.applicationContext).onTick(WakeLockCaptureAction(this))
    }

    /**
     * startCaptureDone tells DefaultTickAction whether this tick has already captured a spot
     * check.
     */
    internal fun onTickForImpl1Default() {
        val sessionRef = sessionManager.getSessionRef()
        var startCaptureDone = true

        // The first tick of a session captures a spot check right away.
        if (sessionRef != null && !sessionRef.spotCheckCaptureOnTrackingStartDone) {
            logTracking("++++++++++ { spotCheckCaptureOnTrackingStartDone } ++++++++++")
            // Location-tick mode does not stamp the time. In the alarm and WorkManager modes
            // intervalLoop is null, so the ?. call does nothing.
            if (!Conf.Verifind.isImpl1WithLocationTick()) {
                intervalLoop?.lastSpotCheckTime = DateUtil.now()
            }
            spotCheckManager.captureData(lastLocation)
            sessionRef.spotCheckCaptureOnTrackingStartDone = true
            // The flag is persisted so the start capture runs once per session, not once per tick.
            sessionManager.updateSessionRef(sessionRef)
        } else {
            startCaptureDone = false
        }

        val defaultTickAction = IntervalMarkChecker(this, startCaptureDone)
        val shorterTickAction = CheckpointHandlingAction(this)

        if (Conf.Verifind.isImpl1WithCustomShorterTicks()) {
            // The start capture is this tick's checkpoint: it is recorded, not captured again.
            if (startCaptureDone) CheckpointStateManager(context.applicationContext).onTick {}
            else shorterTickAction.invoke()
        } else {
            defaultTickAction.invoke()
        }
    }

    internal fun performSpotCheckCapture() {
        if (!Conf.Verifind.isImpl1WithLocationTick()) {
            intervalLoop?.lastSpotCheckTime = DateUtil.now()
        }
        spotCheckManager.captureData(lastLocation)
    }

    internal fun logTracking(text: String?) {
        trackingLog(context, SCOPE, text ?: "null msg")
    }

    fun onDestroy() {
        logTracking("{ TrackingTask::onDestroy() }")
    }

    override fun onTickError(msg: String, ex: Throwable) {
        backend.logException(ex, msg)
    }

    override fun onTickStart() {
        StringPack().apply {
            add("<Tracking Started />")
            backend.logEvent(SdkEvent.CoreParams("tick_start"))

            intervalLoop?.let {

                // The second of the minute (0–59) when tracking starts, e.g. 37 for a start at
                // 10:04:37. It is only recorded when an interval loop exists.
                val tickSecMark = Calendar.getInstance(Locale.getDefault()).get(Calendar.SECOND)
                it.tickSecondsMark = tickSecMark
                add("Tick seconds mark: ${tickSecMark}")
            }

            logTracking(build())
        }
    }

    override fun onTickStop() {
        logTracking("<Tracking Stopped />")
        backend.logEvent(SdkEvent.CoreParams("tick_stop"))
    }

    fun startMonitoring() {

        // Spot checks are activated first. The tick source starts 1 s later, on the main handler.
        spotCheckManager.activate()

        val delay = TimeUnit.SECONDS.toMillis(1)
        handler.postDelayed(startLoopRunnable, delay)
    }

    fun stopMonitoring() {

        // Removed first so that a pending start or retry cannot start location updates after the stop.
        handler.removeCallbacks(startLoopRunnable)
        handler.removeCallbacks(locationPrerequisiteRunnable)
        spotCheckManager.deactivate()

        wakeLock?.let {
            // release() throws on a lock that is no longer held, for example after its timeout
            // expired, hence the isHeld check.
            if (it.isHeld) {
                logTracking("--> Releasing wake lock")
                it.release()
            }
        }

        val impl1Service = Conf.Verifind

        // Must mirror the start branches in initAndStartLoop.
        if (impl1Service.isImpl1WithLocationTick()) {

            locationProvider.stopLocationUpdates()
            onTickStop()

        } else if (impl1Service.isImpl1WithAlarmTick()) {

            alarmTickManager?.stop()

        } else if (impl1Service.isImpl1dWorkManagerTick()) {

            workRequestTickManager?.stop()

        } else {

            intervalLoop?.stop()
        }
    }

    companion object {
        const val SCOPE = "TrackingTask"
        /**
         * Read once when the companion is initialized. For example, 5 minutes gives 5 * 60 * 1000
         * = 300000 ms.
         */
        val SPOT_CHECK_INTERVAL_MILLIS = Conf.Verifind.SPOT_CHECK_INTERVAL_MINUTES * 60 * 1000L
    }
}
