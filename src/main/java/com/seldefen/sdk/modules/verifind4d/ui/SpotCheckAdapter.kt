/*
 * Binds a list of LocationData to item_spotcheck rows in a RecyclerView. When a new list is
 * submitted, SpotCheckDifCallback decides which rows changed.
 */
package com.seldefen.sdk.modules.verifind4d.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.text.StringBuilderFactory
import com.seldefen.sdk.data.models.verifind4d.LocationData
import com.seldefen.sdk.databinding.ItemSpotcheckBinding

class SpotCheckAdapter : ListAdapter<LocationData, SpotCheckAdapter.VH>(SpotCheckDifCallback()) {

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Each row is inflated without attaching it to the parent, because RecyclerView attaches the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            ItemSpotcheckBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class VH(val binding: ItemSpotcheckBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills one row with the coordinates and the capture time. The coordinates are written
         * after a "LatLng: " prefix, with latitude and longitude joined by a comma. The capture
         * time is written after a "Date: " prefix.
         */
        fun bind(locationData: LocationData) {

            binding.locationTv.text =
                StringBuilderFactory.create("LatLng: ").append(locationData.lat).append(',').append(locationData.lng).toString()

            binding.date.text =
                StringBuilderFactory.create("Date: ").append(locationData.capturedAt).toString()

            binding.serviceAddedBy.text = "Service: $"
        }

    }

}
