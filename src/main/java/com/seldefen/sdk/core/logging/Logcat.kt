/*
 * Writes Android log lines under one tag through Logger instances that keep a title, channel and
 * scope between calls. The setters channel, scope and section return the same Logger, so they
 * chain before a logging call, and their values stay until set again. Once a title is set, every
 * level wraps its output in opening and closing "----<title>----" lines. Only debug adds the
 * channel and scope prefix and checks the Conf flags.
 */
package com.seldefen.sdk.core.logging

import android.util.Log
import com.seldefen.sdk.core.Conf

/**
 * Simple logging class using a _SELDEFEN_ tag by default
 */
class Logcat(private val tag: String = "_SELDEFEN_") {

    /**
     * Each call returns a new Logger with no title and an empty channel and scope, so two loggers
     * never share these settings.
     */
    fun logger() = Logger()

    inner class Logger(var title: String? = null) {
        private var channel: String = ""
        private var scope: String = ""

        // Only null counts as untitled: section("") sets an empty but non-null title, so the
        // bracket lines still appear.
        private inline fun runIfTitled(block: () -> Unit) {
            title?.run { block() }
        }

        fun channel(channel: String): Logger {
            this.channel = channel
            return this
        }

        /**
         * Logs msg at debug level, prefixed with the channel as "(#channel)" and the scope as "{scope}".
         */
        fun debug(msg: String = "") {
            // Output is skipped only when the build is not a debug build and Conf also asks to
            // suppress release debug logs; if either condition is false, the line is logged.
            val debug = Conf.isDebug
            if (!debug && Conf.preventDebugLogsInReleaseVariant) return

            runIfTitled { Log.d(tag, "----<$title>----") }

            val sb = StringBuilder()
            val prefix = StringBuilder().apply {
                if (channel.trim().isNotEmpty()) {
                    append(
                        buildString {
                            append("(#")
                            // Leading '#' characters are dropped so the prefix never shows "##",
                            // and each run of whitespace becomes '-'; for example, "## net io"
                            // yields "(#net-io) ".
                            append(
                                channel.replace("""^#+""".toRegex(), "")
                                    .replace("""\s+""".toRegex(), "-")
                            )
                            append(") ")
                        }
                    )
                }
            }.toString()
            val scopeTxt = StringBuilder().apply {
                if (scope.trim().isNotEmpty()) append("{$scope} ")
            }.toString()
            // The separating spaces are appended even when the prefix or scope is empty; the
            // cleanup below removes the extras.
            sb.append(prefix).append(" ").append(scopeTxt).append(" ").append(msg)

            // Leading whitespace is stripped, and every run of two or more whitespace characters,
            // including runs inside msg, becomes one space. With channel "net", scope "init" and
            // msg "ok", "(#net)  {init}  ok" becomes "(#net) {init} ok". With neither set, "  ok"
            // becomes "ok".
            Log.d(
                tag,
                sb.toString()
                    .replace("""^\s+""".toRegex(), "")
                    .replace("""\s{2,}""".toRegex(), " ")
            )

            runIfTitled { Log.d(tag, "----</$title>----") }
        }

        fun error(msg: String) {
            runIfTitled { Log.e(tag, "----<$title>----") }
            Log.e(tag, msg)
            runIfTitled { Log.e(tag, "----</$title>----") }
        }

        fun info(msg: String) {
            log(msg)
        }

        fun log(msg: String) {
            runIfTitled { Log.i(tag, "----<$title>----") }
            Log.i(tag, msg)
            runIfTitled { Log.i(tag, "----</$title>----") }
        }

        fun scope(scope: String): Logger {
            this.scope = scope
            return this
        }

        fun section(title: String = ""): Logger {
            this.title = title
            return this
        }

        fun warn(msg: String) {
            runIfTitled { Log.w(tag, "----<$title>----") }
            Log.w(tag, msg)
            runIfTitled { Log.w(tag, "----</$title>----") }
        }

        fun info(msg: String, throwable: Throwable) {
            log(msg, throwable)
        }

        fun error(msg: String, throwable: Throwable) {
            runIfTitled { Log.e(tag, "----<$title>----") }
            Log.e(tag, msg, throwable)
            runIfTitled { Log.e(tag, "----</$title>----") }
        }

        fun log(msg: String, throwable: Throwable) {
            runIfTitled { Log.i(tag, "----<$title>----") }
            Log.i(tag, msg, throwable)
            runIfTitled { Log.i(tag, "----</$title>----") }
        }

        fun warn(msg: String, throwable: Throwable) {
            runIfTitled { Log.w(tag, "----<$title>----") }
            Log.w(tag, msg, throwable)
            runIfTitled { Log.w(tag, "----</$title>----") }
        }

        // The throwable's own message is the log text, while warn(throwable) below logs the
        // throwable with no message.
        fun error(throwable: Throwable) {
            runIfTitled { Log.e(tag, "----<$title>----") }
            Log.e(tag, throwable.message, throwable)
            runIfTitled { Log.e(tag, "----</$title>----") }
        }

        fun warn(throwable: Throwable) {
            runIfTitled { Log.w(tag, "----<$title>----") }
            Log.w(tag, throwable)
            runIfTitled { Log.w(tag, "----</$title>----") }
        }
    }
}
