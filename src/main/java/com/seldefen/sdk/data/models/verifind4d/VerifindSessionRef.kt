/*
 * Holds one tracking session for a profile: fixed ids, reference and duration, plus mutable start
 * time, status and runtime state. The status-check methods read only status, and the spot-check
 * interval starts from the configured default.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.util.getCurrentDate
import com.seldefen.sdk.data.models.WorkflowResponse
import java.io.Serializable

/**
 * By default startedAt is the creation time as local text, for example "2024-05-01 09:30:00".
 */
data class VerifindSessionRef(val profileId: String,
                              val verifindId: Long = 0L,
                              var startedAt: String = getCurrentDate("yyyy-MM-dd HH:mm:ss"),
                              val customerReference: String? = null,
                              var status: VerifindTrackingStatus = VerifindTrackingStatus.PENDING,
                              val trackingDurationInSeconds: Long = 0
): Serializable {

    //this attribute is to keep track of whether spotcheck should be taken at 0 minutes or not
    var spotCheckCaptureOnTrackingStartDone = false
    /**
     * Changes as the session runs, unlike trackingDurationInSeconds, which is fixed when the
     * object is built.
     */
    var timeRemainingInSeconds = 0L
    var workflowResponse: WorkflowResponse? = null
    // the default is defined in Conf.Verifind
    var spotCheckIntervalInMinutes = Conf.Verifind.SPOT_CHECK_INTERVAL_MINUTES

    /**
     * Each check compares status with a single value, so at most one of the three is true.
     */
    fun isActive() = status == VerifindTrackingStatus.STARTED
    fun isComplete() = status == VerifindTrackingStatus.COMPLETE
    fun isPending() = status == VerifindTrackingStatus.PENDING
}
