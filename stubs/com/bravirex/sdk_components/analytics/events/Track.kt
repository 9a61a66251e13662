// Stand-in for the SDK components' analytics tracker: records the event in the log.
package com.bravirex.sdk_components.analytics.events

import com.bravirex.sdk_components.analytics.events.process.ProcessEvent
import com.bravirex.sdk_components.common.logger.LoggerFactory

fun track(event: ProcessEvent) {
    LoggerFactory.logInfo("track process ${event.state.name}: ${event.message}")
}
