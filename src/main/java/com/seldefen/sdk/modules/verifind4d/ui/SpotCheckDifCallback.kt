package com.seldefen.sdk.modules.verifind4d.ui

import androidx.recyclerview.widget.DiffUtil
import com.seldefen.sdk.data.models.verifind4d.LocationData

/**
 * A spot check is the same row when it was captured at the same time.
 */
class SpotCheckDifCallback : DiffUtil.ItemCallback<LocationData>() {
    override fun areItemsTheSame(oldItem: LocationData, newItem: LocationData): Boolean =
        oldItem.capturedAt == newItem.capturedAt

    override fun areContentsTheSame(oldItem: LocationData, newItem: LocationData): Boolean =
        oldItem == newItem && oldItem.capturedAt == newItem.capturedAt
}
