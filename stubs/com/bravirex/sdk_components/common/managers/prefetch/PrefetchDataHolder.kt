// Stand-in for the SDK components' holder of the data fetched before a verification starts
// (access token, verification id, config) and of a reusage profile once one is processed.
package com.bravirex.sdk_components.common.managers.prefetch

import com.bravirex.sdk_components.common.models.clean.ReusageData
import com.bravirex.sdk_components.common.models.clean.prefetch.Config

data class PrefetchedData(val accessToken: String, val verificationId: String, val config: Config?)

class PrefetchDataHolder(private val prefetchedData: PrefetchedData?) {
    private var reusageData: ReusageData? = null

    val hasPrefetchedData: Boolean
        get() = prefetchedData != null

    fun getPrefetchedData(): PrefetchedData = checkNotNull(prefetchedData) { "No prefetched data" }

    fun getConfig(): Config? = prefetchedData?.config

    fun getReusageData(): ReusageData? = reusageData

    fun saveReusageData(data: ReusageData) {
        reusageData = data
    }
}
