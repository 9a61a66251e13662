package app.tracking

import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator
import com.seldefen.sdk.modules.verifind4d.impl1_service.loop.DebugIntervalLoop
import java.util.Calendar
import kotlin.math.floor

/**
 * With deferCapture true, a minute mark is only logged and no capture is run here.
 */
internal class IntervalMarkChecker(private val coordinator: TrackingTickCoordinator, private val deferCapture: Boolean) : Function0<Unit?> {

    override fun invoke(): Unit? {
        // (A) [CHECK]: Is this the next minute mark at which to fire off a capture?
        val session = coordinator.sessionManager.getSessionRef();
        val intervalInMins = session?.spotCheckIntervalInMinutes ?: Conf.Verifind.SPOT_CHECK_INTERVAL_MINUTES
        val now = DateUtil.getCalendarNow();
        now.set(Calendar.SECOND, 0); // <NOTE: Reset seconds to zero and check for a whole minute mark>
        now.set(Calendar.MILLISECOND, 0);
        val mins = now.get(Calendar.MINUTE);
        // A debug loop treats every tick as a mark; otherwise a 15-minute interval marks minutes
        // 0, 15, 30 and 45.
        val isMinuteMark = coordinator.intervalLoop is DebugIntervalLoop || (mins == 0 || mins % intervalInMins == 0);
        if (isMinuteMark) {
            coordinator.logTracking("<$mins minute mark at ${DateUtil.toIsoDateTime(now.time)} />");
            if(!deferCapture) coordinator.performSpotCheckCapture();
            return Unit;
        }

        // (B) [CHECK]: Did an interval get missed?
        val lastCapture = coordinator.intervalLoop?.lastSpotCheckTime ?: return null; // <There has been a previous spot-check capture>;
        val lastCaptureCalendar = DateUtil.getCalendarNow();
        lastCaptureCalendar.time = lastCapture;
        lastCaptureCalendar.set(Calendar.SECOND, 0);
        lastCaptureCalendar.set(Calendar.MILLISECOND, 0);
        val minutesDiff = (now.time.time - lastCaptureCalendar.time.time) / 1000.0 / 60.0; // <minutes>
        // With a 15-minute interval and a last capture at 10:00, a catch-up capture runs off-mark
        // from 10:16.
        if(floor(minutesDiff) > intervalInMins) {
            coordinator.logTracking("!!! [Oops. Looks like an interval was missed? Will do spot-check capture now.] !!!");
            coordinator.performSpotCheckCapture();
        }
        return Unit;
    }
}
