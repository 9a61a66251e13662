// Stand-in for the SDK components' reusage manager: keeps a processed reusage profile, and puts
// the steps of the inputs it can reuse first.
package com.bravirex.sdk_components.common.managers.reusage

import com.bravirex.sdk_components.common.managers.prefetch.PrefetchDataHolder
import com.bravirex.sdk_components.common.models.clean.ReusageData
import com.bravirex.sdk_components.common.models.clean.Step

class ReUsageManager(private val prefetchDataHolder: PrefetchDataHolder) {
    fun processReusageData(data: ReusageData) {
        prefetchDataHolder.saveReusageData(data)
    }

    fun reorderSteps(steps: MutableList<Step>): List<Step> {
        val reused = prefetchDataHolder.getReusageData()?.takeIf { it.found == true }?.inputIds.orEmpty()
        return steps.sortedBy { it.inputId !in reused }
    }
}
