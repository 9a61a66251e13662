/*
 * Keeps the latest accelerometer x, y, z reading for the tracking code: startListening registers
 * this object with the sensor service, each event is throttled and stored, and accelerometerData
 * returns the stored value, which is null until an event is accepted.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.seldefen.sdk.data.models.verifind4d.AccelerometerData

internal class AccelerometerDataProvider(context: Context) : TrackingDataProvider(), SensorEventListener {
  companion object {
    // Minimum time between updates in milliseconds
    private const val TIME_BETWEEN_UPDATES = 200
  }

  /**
   * Nullable, so without a sensor service startListening and stopListening do nothing.
   */
  private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
  private val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
  private var lastData: AccelerometerData? = null
  val accelerometerData: AccelerometerData?; get() = lastData
  private val sensorDelay = SensorManager.SENSOR_DELAY_NORMAL
  private var lastUpdateTime: Long = 0L


  override fun onSensorChanged(event: SensorEvent?) {
    if (event == null) return
    try {
      val currentTime = System.currentTimeMillis()

      // Drops events that arrive under 200 ms after the last accepted one; lastUpdateTime starts
      // at 0, so the first event always passes.
      if ((currentTime - lastUpdateTime) < TIME_BETWEEN_UPDATES) return
      lastUpdateTime = currentTime

      // An axis missing from values is stored as 0f.
      val x = try{ event.values[0] }catch (e:Exception){0f }
      val y = try{ event.values[1] }catch (e:Exception){0f }
      val z = try{ event.values[2] }catch (e:Exception){0f }

      lastData = AccelerometerData(x, y, z)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  override fun startListening() {
    try {
      sensorManager?.registerListener(this, accelerometer, sensorDelay)
    }catch (e: Exception){e.printStackTrace()}
  }


  override fun stopListening() {
    sensorManager?.unregisterListener(this, accelerometer)
  }


  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
