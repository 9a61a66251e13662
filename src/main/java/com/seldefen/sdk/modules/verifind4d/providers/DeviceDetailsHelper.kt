/*
 * Builds one DeviceInfoData snapshot: model and Android release, screen size, a processor
 * description parsed from /proc/cpuinfo, the active network type, free data-partition space as a
 * formatted string, and YES or NO for eight sensor types. getAllDeviceInfo recomputes every value
 * on each call, including starting a process to read cpuinfo.
 */
package com.seldefen.sdk.modules.verifind4d.providers

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.seldefen.sdk.data.models.verifind4d.DeviceInfoData

internal class DeviceDetailsHelper(private val context: Context){

  /**
   * Returns the default sensor of this type, or null when the device has none.
   */
  fun getSensor(sensorType: Int): Sensor? {
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val sensor = sensorManager.getDefaultSensor(sensorType)
    if (sensor != null) return sensor
    return null
  }


  fun getAllDeviceInfo(): DeviceInfoData {
    val deviceModel = Build.MODEL
    val androidVersion = Build.VERSION.RELEASE

    val dimen = ScreenResolution.getScreenSize(context)
    val resolution = "${dimen.width} X ${dimen.height}"

    val processor = getProcessorType()

    var networkType: String = "WiFi"
    val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      val network: Network? = connManager.activeNetwork
      val nc = connManager.getNetworkCapabilities(network)
      if (nc != null) {
        // Every branch overwrites the "WiFi" default. Cellular is tested first, so a network with
        // both transports reports "Mobile"; any other transport gives "Device Offline", and null
        // capabilities, as with no active network, give "none".
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
          networkType = "Mobile"
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          networkType = "WiFi"
        } else {
          networkType = "Device Offline"
        }
      } else {
        networkType = "none"
      }
    } else {
      val activeNetwork = connManager.activeNetworkInfo
      val isConnected = activeNetwork?.isConnectedOrConnecting == true
      // The !! is reached only when isConnected is true, which requires activeNetwork to be
      // non-null.
      networkType = if (!isConnected || !activeNetwork!!.isAvailable) {
        "Device Offline"
      } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
        "Mobile"
      } else if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
        "WiFi"
      } else {
        "Device Offline"
      }
    }

    // Free bytes are available blocks times block size: the space open to apps, not the total
    // size.
    val freeStorage = Environment.getDataDirectory()
    val statFs = StatFs(freeStorage.getPath())
    val blockSize = statFs.getBlockSizeLong()
    val availableSize = statFs.getAvailableBlocksLong() * blockSize

    //Calculate the storage capacity
    var bytes = availableSize  //If the capacity exceeds 1024, it will be converted to KB or MB units
    var unit: String? = null
    // Integer division stops at MB: 5,368,709,120 bytes becomes 5,242,880 KB, then 5120 MB; 1,536
    // bytes becomes 1 KB; under 1024 bytes no unit is added.
    if (bytes >= 1024){
      bytes /= 1024
      unit = "KB"
      if (bytes >= 1024){
        bytes /= 1024
        unit = "MB"
      }
    }

    //Add a comma every three digits
    val buffer = StringBuilder(bytes.toString())
    // Inserts a comma every three digits from the right: "5120" becomes "5,120" and "1234567"
    // becomes "1,234,567".
    var i = buffer.length - 3
    while (i > 0){
      buffer.insert(i, ',')
      i -= 3
    }
    unit?.let { buffer.append(it) }
    val availableStorageString = buffer.toString()

    val ifMagnetometer = getSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
    val ifGyroscope = getSensor(Sensor.TYPE_GYROSCOPE) != null
    val ifAccelerometer = getSensor(Sensor.TYPE_ACCELEROMETER) != null
    val ifPedometer = getSensor(Sensor.TYPE_STEP_COUNTER) != null
    val ifProxymitySensor = getSensor(Sensor.TYPE_PROXIMITY) != null
    val ifAmbientLight = getSensor(Sensor.TYPE_LIGHT) != null
    val ifAmbientTemp = getSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null
    val ifHumiditySensor = getSensor(Sensor.TYPE_RELATIVE_HUMIDITY) != null

    return DeviceInfoData(
      deviceModel = deviceModel, operatingSystem = androidVersion,
      screenResolution = resolution, processorType = processor, storageCapacity = availableStorageString,
      networkType = networkType,
      magnetometer = if(ifMagnetometer) YES else NO,
      gyroscope = if(ifGyroscope) YES else NO,
      accelerometer = if(ifAccelerometer) YES else NO,
      stepCounter = if(ifPedometer) YES else NO,
      proximity = if(ifProxymitySensor) YES else NO,
      light = if(ifAmbientLight) YES else NO,
      temperature = if(ifAmbientTemp) YES else NO,
      humidity = if(ifHumiditySensor) YES else NO
    )
  }


  fun getManufacturer(): String { return Build.MANUFACTURER }


  /**
   * Runs cat on /proc/cpuinfo, reads its output in 1 KB chunks, and joins the values of four field
   * names into one comma-separated string.
   */
  fun getProcessorType(): String {
    var result = ""
    try{
      val arr = arrayOf("/system/bin/cat", "/proc/cpuinfo")
      val process = ProcessBuilder(*arr).start()

      val inputStream = process.getInputStream()
      try {
        val read = ByteArray(1024)
        val per = StringBuilder()
        var count = inputStream.read(read)
        while(count != -1){
          per.append(String(read, 0, count))
          count = inputStream.read(read)
        }
        result = per.toString()
      } finally {
        inputStream.close()
        process.getErrorStream().close()
        // The process is destroyed before waitFor, so the wait does not block on a child that is
        // still running.
        process.destroy()
        process.waitFor()
      }

    }catch (e: Exception){
      e.printStackTrace()
      // On failure the message text is parsed below like cpuinfo, so the result is empty unless it
      // holds a matching "key: value" line.
      result = e.localizedMessage ?: "Couldn't get processor details"
    }

    // Split the CPU info by lines and search for the processor
    val lines = result.split("\n")
    val cores = listOf("vendor_id", "model name", "Processor", "Hardware")

    val map = HashMap<String, String>()
    for (line in lines) {
      // The key is the trimmed text before the first colon and the value the text after the last;
      // a key that repeats, as in one block per core, keeps its last value.
      val parts = line.split(":")
      if (parts.first().trim() in cores) {
        map[parts.first().trim()] = parts.last().trim()
      }
    }

    // Return the processor info
    return map.map { it.value }.joinToString(", ").let {
        hashMapOf("string" to it)["string"].toString()
      }
  }


  companion object {
    const val YES = "YES"
    const val NO = "NO"
  }
}
