package app.alarm

import com.seldefen.sdk.modules.verifind4d.impl1_service.alarm.AlarmTickManager

internal class AlarmTickAction(private val manager : AlarmTickManager) : Function0<Unit> {
    override fun invoke() {
        // Forwards an alarm tick signal to the manager's tick handler.
        manager.onTickSignal();
    }
}
