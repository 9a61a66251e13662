/*
 * Stores SdkEvent records as one JSON array under a single prefsCache key, using Gson for
 * conversion. Reads, adds and removals all load the full list and then save it back as a whole.
 */
package com.seldefen.sdk.core.backend.data

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.seldefen.sdk.core.cache.CacheBase
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent

class SdkEventStore(context: Context) : CacheBase(context), BackendCacheStore<SdkEvent> {

    companion object {
        internal const val key_sdk_events_json = "seldefen:sdk_events_json"
        /**
         * These are the keys that clear removes.
         */
        val keys = listOf(
            key_sdk_events_json
        )
    }

    override fun clear() {
        keys.forEach { key ->
            prefsCache.delete(key)
        }
    }

    /**
     * Gson needs this captured generic type to turn each array element into an SdkEvent.
     */
    private val listType = object : TypeToken<ArrayList<SdkEvent>?>() {}.type

    /**
     * Returns an empty list when nothing is stored, when the stored value is empty, or when
     * parsing throws.
     */
    override fun getLogs(): ArrayList<SdkEvent> {
        return try {
            var sdkEvents = prefsCache.getString(key_sdk_events_json)
            if (sdkEvents.isNullOrEmpty()) sdkEvents = ""
            if (sdkEvents.isEmpty()) return arrayListOf()
            gson.fromJson(sdkEvents, listType)
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * The loop stops after the first matching _id, so at most one event is removed per call.
     */
    override fun removeLog(id: String) {
        val logs: ArrayList<SdkEvent> = getLogs()
        for (log in logs) {
            if (log._id.equals(id)) {
                logs.remove(log)
                break
            }
        }
        saveLogs(logs)
    }

    /**
     * Serialization or write errors are printed and swallowed, so the caller gets no sign that the
     * save failed.
     */
    override fun saveLogs(logs: ArrayList<SdkEvent>) {
        try {
            val logsJson = gson.toJson(logs, listType)
            prefsCache.saveString(key_sdk_events_json, logsJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deduplicates by _id by keeping the event already stored and ignoring the new one.
     */
    override fun addLog(log: SdkEvent) {
        val logs: ArrayList<SdkEvent> = getLogs()
        val existingLog = logs.firstOrNull { existingLog -> existingLog._id == log._id }
        if (existingLog == null) {
            logs.add(log)
        }

        try {
            val logsJson = gson.toJson(logs, listType)
            prefsCache.saveString(key_sdk_events_json, logsJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
