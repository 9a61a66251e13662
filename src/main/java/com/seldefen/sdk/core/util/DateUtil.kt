/*
 * Formats and parses dates as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" text in the default
 * locale, either in the device time zone or in UTC. The String overload of toIsoDateTime parses
 * with the full seconds pattern and then reformats, so it can drop the seconds or return an empty
 * string when parsing fails. Failures are never thrown: parse yields null and toIsoUtc yields an
 * empty string.
 */
package com.seldefen.sdk.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateUtil {

    fun getCalendarNow(): Calendar {
        val cal = Calendar.getInstance(Locale.getDefault())
        return cal
    }
    fun  now(): Date {
        val cal = Calendar.getInstance(Locale.getDefault())
        val now = cal.getTime()
        return now
    }

    /**
     * A new formatter is built on each call, in the default time zone; with chopSeconds a time of
     * 14:05:37 comes out as "14:05".
     */
    fun toIsoDateTime(date: Date = now(), chopSeconds: Boolean = false) : String {
        val isoFormat = SimpleDateFormat(
            if(chopSeconds) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault())
        val outDate = isoFormat.format(date)
        return outDate
    }

    fun toIsoUtc(date: Date = now()) : String {
        var outDate = ""
        try {
            val isoFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            isoFormat.timeZone = TimeZone.getTimeZone("UTC")
            outDate = isoFormat.format(date)
        } catch (e: Exception) {
            // A formatting failure yields an empty string
        }
        return outDate
    }

    fun toIsoDateTime(dateStr: String, chopSeconds: Boolean = false) : String {
        var outDate = ""
        val date = parse(dateStr)
        if(date !== null) {
            outDate = toIsoDateTime(date, chopSeconds)
        }
        return outDate
    }

    /**
     * The input must start with the full pattern including seconds, so text such as "10:00"
     * without seconds fails and yields null.
     */
    fun parse(dateStr: String) : Date? {
        var date: Date? = null
        try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            date = format.parse(dateStr)
        } catch (e: Exception) {
            // An unparseable date yields null
        }
        return date
    }
}
