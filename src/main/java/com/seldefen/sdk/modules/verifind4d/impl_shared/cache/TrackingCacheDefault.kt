/*
 * Persists tracking session state in the app's private SharedPreferences file, which is named
 * after the package, with one key per ICacheData wrapper. Dates are stored as epoch milliseconds,
 * and the location and checkpoint history as Gson JSON. Writes use apply(), which updates memory
 * at once and writes to disk asynchronously.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.cache

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seldefen.sdk.data.models.verifind4d.LatLon
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.ICacheData
import com.seldefen.sdk.modules.verifind4d.impl_shared.domain.TrackingCache
import java.lang.reflect.Type
import java.util.Date

class TrackingCacheDefault(
  context: Context,
) : TrackingCache {

  private val prefs: SharedPreferences =
    context.getSharedPreferences(
      context.packageName,
      Context.MODE_PRIVATE,
    )

  private val gson = Gson()

  companion object {
    object Keys {
      const val location = "location"
      const val lastCheckpoint = "last_checkpoint"
      const val hasActiveSession = "active_session"
      const val startedAt = "started_at"
      const val checkpointHistory = "checkpoint_history"

      /**
       * The outer clear() removes only the keys returned here, so every key used below must be
       * listed.
       */
      fun all(): List<String> = listOf(
        location,
        lastCheckpoint,
        hasActiveSession,
        startedAt,
        checkpointHistory,
      )
    }
  }

  /**
   * Each key gets its own edit and apply, so the removals are not one atomic commit, and other
   * keys in the same file are left in place.
   */
  override fun clear() = Keys.all().forEach {
    prefs.edit().remove(it).apply()
  }

  override val hasActiveSession =
    object : ICacheData<Boolean> {
      // A missing key reads as false, so this never returns null.
      override fun get(): Boolean? =
        prefs.getBoolean(Keys.hasActiveSession, false)

      override fun set(t: Boolean) =
        prefs.edit().putBoolean(Keys.hasActiveSession, t).apply()

      override fun clear() =
        prefs.edit().remove(Keys.hasActiveSession).apply()
    }

  override val location =
    object : ICacheData<LatLon> {
      // A missing key gives a null string, which Gson turns into null. Malformed JSON is caught,
      // logged and also returned as null.
      override fun get(): LatLon? = try {
        val json = prefs.getString(Keys.location, null)
        gson.fromJson(json, LatLon::class.java)
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }

      override fun set(t: LatLon) {
        val json = gson.toJson(t, LatLon::class.java)
        prefs.edit().putString(Keys.location, json).apply()
      }

      override fun clear() =
        prefs.edit().remove(Keys.location).apply()
    }


  override val lastCheckpoint =
    object : ICacheData<Date> {
      // 0 is the default for a missing key, so any stored value of 0 or less, such as a Date at
      // the epoch, reads back as null.
      override fun get(): Date? =
        prefs.getLong(Keys.lastCheckpoint, 0L)
          .takeIf { it > 0 }
          ?.let { Date(it) }

      override fun set(t: Date) =
        prefs.edit()
          .putLong(Keys.lastCheckpoint, t.time)
          .apply()

      override fun clear() =
        prefs.edit()
          .remove(Keys.lastCheckpoint)
          .apply()
    }

  override val startedAt =
    object : ICacheData<Date> {
      override fun get(): Date? =
        prefs.getLong(Keys.startedAt, 0L)
          .takeIf { it > 0 }
          ?.let { Date(it) }

      override fun set(t: Date) =
        prefs.edit()
          .putLong(Keys.startedAt, t.time)
          .apply()

      override fun clear() =
        prefs.edit()
          .remove(Keys.startedAt)
          .apply()
    }

  override val checkpointHistory =
    object : ICacheData<Set<String>> {
      // The TypeToken keeps the Set<String> element type, which a plain class literal would lose
      // to erasure.
      val type: Type =
        object : TypeToken<Set<String>>() {}.type

      // An empty string is treated like a missing key. Unlike location, a JSON parse failure here
      // is not caught and reaches the caller.
      override fun get(): Set<String>? = prefs
        .getString(Keys.checkpointHistory, null)
        ?.takeIf { it.isNotEmpty() }
        ?.let { gson.fromJson(it, type) }

      override fun set(t: Set<String>) =
        prefs.edit()
          .putString(
            Keys.checkpointHistory,
            gson.toJson(t, type),
          )
          .apply()

      override fun clear() =
        prefs.edit()
          .remove(Keys.checkpointHistory)
          .apply()
    }
}
