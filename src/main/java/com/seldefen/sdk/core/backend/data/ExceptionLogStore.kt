/*
 * Keeps ExceptionLog entries as a single Gson-serialized JSON array stored under one key in
 * prefsCache. Each operation reads the whole list, changes it in memory and writes the whole list
 * back.
 */
package com.seldefen.sdk.core.backend.data

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.seldefen.sdk.core.cache.CacheBase
import com.seldefen.sdk.data.models.sdkbackend.ExceptionLog

class ExceptionLogStore(context: Context) : CacheBase(context), BackendCacheStore<ExceptionLog> {


    companion object {
        internal const val key_payloads_json = "seldefen:exception_logs_json"
        /**
         * clear deletes every key in this list.
         */
        val keys = listOf(key_payloads_json
        )
    }

    override fun clear() {
        keys.forEach { key ->
            prefsCache.delete(key)
        }
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds ExceptionLog objects rather
     * than plain maps.
     */
    private val listType = object : TypeToken<ArrayList<ExceptionLog>?>() {}.type

    /**
     * A missing value, an empty string and a parse failure all return a new empty list.
     */
    override fun getLogs(): ArrayList<ExceptionLog> {
        return try {
            var exceptionLogs = prefsCache.getString(key_payloads_json)
            if (exceptionLogs.isNullOrEmpty()) exceptionLogs = ""
            if (exceptionLogs.isEmpty()) return arrayListOf()
            gson.fromJson(exceptionLogs, listType)
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    /**
     * Only the first entry with a matching _id is removed; if no entry matches, the unchanged list
     * is written back.
     */
    override fun removeLog(id: String) {
        val exceptionLogs = getLogs()
        for (exceptionLog in exceptionLogs) {
            if (exceptionLog._id.equals(id)) {
                exceptionLogs.remove(exceptionLog)
                break
            }
        }
        saveLogs(exceptionLogs)
    }

    override fun saveLogs(logs: ArrayList<ExceptionLog>) {
        try {
            val logsJson = gson.toJson(logs, listType)
            prefsCache.saveString(key_payloads_json, logsJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If an entry with the same _id already exists, the new log is dropped and the stored one is
     * kept, but the list is still rewritten.
     */
    override fun addLog(log: ExceptionLog) {
        val logs: ArrayList<ExceptionLog> = getLogs()
        val existingLog = logs.firstOrNull { existingLog -> existingLog._id == log._id }
        if (existingLog == null) {
            logs.add(log)
        }

        try {
            val logsJson = gson.toJson(logs, listType)
            prefsCache.saveString(key_payloads_json, logsJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
