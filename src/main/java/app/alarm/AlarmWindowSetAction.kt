package app.alarm

import android.app.AlarmManager
import com.seldefen.sdk.modules.verifind4d.impl1_service.alarm.AlarmTickManager
import com.seldefen.sdk.modules.verifind4d.trackingLog
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal class AlarmWindowSetAction(private val manager: AlarmTickManager, private val firingWindow: Ref.LongRef) :
    Function0<Unit> {
    override fun invoke() {
        // Intervals shorter than ten minutes get a ten-minute firing window
        val intervalMinutes = TimeUnit.MILLISECONDS.toMinutes(manager.intervalMillis)
        trackingLog(manager.context, "AlarmTickManager", "--> (fnUseWindow) --> intervalMinutes: $intervalMinutes");

        // Longer intervals keep the caller's firingWindow value, and any change is seen through
        // the shared Ref.
        if (intervalMinutes < 10L) {
            firingWindow.element = TimeUnit.MINUTES.toMillis(10L);
        }

        // The start is now plus the window, so a 10-minute window fires 10 to 20 minutes ahead.
        manager.alarmManager.setWindow(
            AlarmManager.RTC_WAKEUP,
            (System.currentTimeMillis() + firingWindow.element),
            firingWindow.element,
            manager.alarmIntent
        )
    }
}
