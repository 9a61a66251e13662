/*
 * Reads the step counter sensor and keeps only the latest reading as StepCountData, paired with a
 * boot time taken from the wall clock. startListening registers this listener with samplingPeriod,
 * and each event replaces stepCountData. stopListening unregisters it, and stepCountData stays
 * null until the first event arrives.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock

import com.seldefen.sdk.data.models.verifind4d.StepCountData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class StepCountDataProvider(context: Context) : TrackingDataProvider(), SensorEventListener {
    private var sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private var sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
    var samplingPeriod = 3

    var stepCountData: StepCountData? = null
        private set

    override fun onSensorChanged(event: SensorEvent?) {
        debugLog("step count sensor event onSensorChanged")
        event ?: return

        // Wall-clock now minus time since boot gives the boot moment in epoch milliseconds, e.g.
        // 10,000,000 − 400,000 = 9,600,000.
        val currentTs = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // An event with no values counts as 0 steps.
        val stepCount = event.values.firstOrNull() ?: 0.0f

        // event.timestamp is treated as nanoseconds since boot, so dividing by 1,000,000 gives
        // milliseconds; 5,000,000,000 ns adds 5,000 ms to the boot time.
        val eventTimestamp = currentTs + (event.timestamp / 1000000)
        val eventDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(eventTimestamp)

        StringBuilder()
            .append("-> Step count: $stepCount")
            .appendLine()
            .append("-> Sensor event is triggered at $eventDate")

        stepCountData = StepCountData(stepCount = stepCount.toInt(), deviceBootTime = Date(currentTs))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun startListening() {
        sensorManager?.registerListener(this, sensor, samplingPeriod)
    }

    override fun stopListening() {
        sensorManager?.unregisterListener(this, sensor)
    }
}
