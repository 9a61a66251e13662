/*
 * Reports whether the device moved in the latest accelerometer sample: events are throttled to one
 * per 200 ms, each axis is compared with a stored baseline, and motionDetectionData holds the
 * outcome of the last accepted event, which is null before the first.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.seldefen.sdk.data.models.verifind4d.MotionDetectionData
import kotlin.math.abs

internal class MotionDetectionDataProvider(context: Context) : TrackingDataProvider(), SensorEventListener {
  companion object {
    // Minimum time between updates in milliseconds
    private const val TIME_BETWEEN_UPDATES = 200
  }

  private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
  private val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
  private var motionData: MotionDetectionData? = null
  val motionDetectionData: MotionDetectionData?; get() = motionData
  private val sensorDelay = SensorManager.SENSOR_DELAY_NORMAL
  private var lastUpdateTime: Long = 0L
  /**
   * Baselines start at 0, so the first accepted event reports a change whenever any axis exceeds
   * 0.1 in magnitude.
   */
  private var lastX = 0f
  private var lastY = 0f
  private var lastZ = 0f


  override fun onSensorChanged(event: SensorEvent?) {
    if (event == null) return
    try {
      val currentTime = System.currentTimeMillis()

      if ((currentTime - lastUpdateTime) < TIME_BETWEEN_UPDATES) return
      lastUpdateTime = currentTime

      var hasSignificantChange = false

      val x = try{ event.values[0] }catch (e:Exception){0f }
      // A baseline moves only when its axis changes by more than 0.1, so slow drift builds up
      // against it: with lastX at 0, readings of 0.05 then 0.12 give no change, then a change with
      // lastX set to 0.12.
      if (abs(x - lastX) > 0.1) {
        lastX = x
        hasSignificantChange = true
      }

      val y = try{ event.values[1] }catch (e:Exception){0f }
      if (abs(y - lastY) > 0.1) {
        lastY = y
        hasSignificantChange = true
      }

      val z = try{ event.values[2] }catch (e:Exception){0f }
      if (abs(z - lastZ) > 0.1) {
        lastZ = z
        hasSignificantChange = true
      }

      // Replaced on each accepted event, so a still sample after motion sets it back to false.
      motionData = MotionDetectionData(hasSignificantChange)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  override fun startListening() {
    try {
      sensorManager?.registerListener(this, sensor, sensorDelay)
    }catch (e: Exception){e.printStackTrace()}
  }


  override fun stopListening() {
    sensorManager?.unregisterListener(this, sensor)
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
