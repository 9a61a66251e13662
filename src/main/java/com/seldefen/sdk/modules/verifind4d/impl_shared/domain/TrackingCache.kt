package com.seldefen.sdk.modules.verifind4d.impl_shared.domain

import com.seldefen.sdk.data.models.verifind4d.LatLon
import java.util.Date

/**
 * Each getter returns one slot. clear() here is separate from each slot's own clear().
 */
interface TrackingCache {
    val location: ICacheData<LatLon>

    val lastCheckpoint: ICacheData<Date>

    val hasActiveSession: ICacheData<Boolean>

    val checkpointHistory: ICacheData<Set<String>>

    val startedAt: ICacheData<Date>

    fun clear()
}
