/*
 * Runs a subclass-supplied Runnable repeatedly through one of four mechanisms chosen at
 * construction: a main-thread Handler, a single-thread scheduled executor, a java.util Timer, or
 * an IO coroutine loop. Subclasses set task and the hooks; when task is null, start and stop only
 * call the hooks. The Handler path posts the task once, so repetition there relies on the task
 * reposting itself. stop() reverses whichever mechanism start used.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.loop

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.modules.verifind4d.impl_shared.LocationProvider
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class IntervalLoop(
    context: Context,
    val loopMechanism: LoopMechanism)
{
    var task: Runnable? = null
    private var executorFuture: ScheduledFuture<*>? = null
    private var coroutineJob: Job? = null

    var onTick: (() -> Unit)? = null
    var tickLogHandler: ((String) -> Unit)? = null
    var onStart: (() -> Unit)? = null
    var onStop: (() -> Unit)? = null
    var onError: ((String, Throwable) -> Unit)? = null
    var tickSecondsMark = 0
    var lastTickTime: Date? = null
    var lastSpotCheckTime: Date? = null

    /**
     * In HANDLER mode the task runs on the main thread.
     */
    var handler = Handler(Looper.getMainLooper())
    private val executor = ScheduledThreadPoolExecutor(1)
    private var timerInstance: Timer? = null
    /**
     * The Timer is created on first access and kept in timerInstance.
     */
    var timer: Timer
        get() = timerInstance ?: Timer().also { timerInstance = it }
        set(value) { timerInstance = value }
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * A new TimerTask is built on each access, because a TimerTask can be scheduled only once.
     */
    val timerTask: TimerTask get() = object : TimerTask() {
        override fun run() { task?.run() }
    }

    init {
        // The application context is used so the loop does not hold an Activity context.
        val appContext = context.applicationContext
        LocationProvider(appContext)
    }

    fun start() {
        onStart?.invoke()
        tickLogHandler?.invoke("+++++ [${DateUtil.toIsoDateTime()}] Tick start +++++")
        task?.let { task ->
            when (loopMechanism) {
                LoopMechanism.HANDLER -> {
                    tickLogHandler?.invoke("<HANDLER Mechanism />")
                    handler.post(task)
                }
                LoopMechanism.EXECUTOR -> {
                    tickLogHandler?.invoke("<EXECUTOR Mechanism />")
                    // The first run is immediate, then one every TICK_DURATION_SECONDS. The
                    // executor has a single thread, so runs never overlap.
                    executorFuture = executor.scheduleAtFixedRate(task, 0, TICK_DURATION_SECONDS, TimeUnit.SECONDS)
                }
                LoopMechanism.TIMER -> {
                    tickLogHandler?.invoke("<TIMER Mechanism />")
                    if (TimerSettings.usingFixedRate) { // The task runs on a background thread
                        timer.scheduleAtFixedRate(timerTask, 0, TimeUnit.SECONDS.toMillis(TICK_DURATION_SECONDS))
                    } else {
                        // Without fixed rate, the task runs just once on the IO dispatcher.
                        scope.launch { task.run() }
                    }
                }
                LoopMechanism.COROUTINE -> {
                    tickLogHandler?.invoke("<COROUTINE Mechanism />")
                    CoroutineFlag.setRunning(true)
                    // Each pass launches the task as a child coroutine and then waits, so a slow
                    // task does not push back the next start. The loop ends when the flag is
                    // cleared or the job is cancelled.
                    coroutineJob = scope.launch {
                        while (CoroutineFlag.isRunning()) {
                            launch { task.run() }
                            delay(TICK_DURATION_SECONDS * 1000)
                        }
                    }
                }
            }
        }
    }

    fun stop() {
        onStop?.invoke()
        tickLogHandler?.invoke("+++ [${DateUtil.toIsoDateTime()}] Tick stop +++")
        task?.let { task ->
            when (loopMechanism) {
                LoopMechanism.HANDLER -> handler.removeCallbacks(task)
                // cancel(true) also interrupts a run that is in progress.
                LoopMechanism.EXECUTOR -> executorFuture?.cancel(true)
                LoopMechanism.TIMER -> timer.cancel()
                LoopMechanism.COROUTINE -> {
                    CoroutineFlag.setRunning(false)
                    coroutineJob?.cancel()
                }
            }
        }
    }

    object TimerSettings {
        var usingFixedRate = false
    }

    /**
     * A single process-wide flag is shared by every IntervalLoop instance.
     */
    object CoroutineFlag { // used to stop coroutines from running
        private var running = false
        fun isRunning(): Boolean { return running }
        fun setRunning(running: Boolean) { this.running = running}
    }

    companion object {
        /**
         * The value is 60 seconds when Conf reports the impl1 service and 20 seconds otherwise. It
         * is fixed when the class is first loaded.
         */
        val TICK_DURATION_SECONDS = if (Conf.Verifind.isImpl1Service()) 60L else 20L
    }
}
