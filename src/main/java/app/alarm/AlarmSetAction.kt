package app.alarm

import android.app.AlarmManager
import com.seldefen.sdk.modules.verifind4d.impl1_service.alarm.AlarmTickManager
import kotlin.jvm.internal.Ref

internal class AlarmSetAction(private val manager: AlarmTickManager, private val triggerTime: Ref.LongRef) :
    Function0<Unit> {
    override fun invoke() {
        // triggerTime is a delay from now, read when invoked; the alarm wakes the device and may
        // fire while idle.
        manager.alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + triggerTime.element,
            manager.alarmIntent
        )
    }
}
