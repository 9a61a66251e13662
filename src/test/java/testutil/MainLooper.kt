package testutil

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the (paused) main looper until [done] holds, failing after [timeoutMs]. */
fun runMainUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "nothing arrived within $timeoutMs ms" }
        Thread.sleep(10)
    }
}
