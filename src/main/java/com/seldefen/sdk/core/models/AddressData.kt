/*
 * Models an address as nullable regional parts plus a country code ccc, with two methods that
 * change the instance in place and return it for chaining: one cleans each part, the other copies
 * country-specific parts onto the generic fields.
 */
package com.seldefen.sdk.core.models

import com.seldefen.sdk.core.util.nullifyIfEmpty
import java.io.Serializable

data class AddressData @JvmOverloads constructor(
    var address: String? = null,
    var city: String? = null,
    var lga: String? = null,
    var state: String? = null,
    var region: String? = null,
    var district: String? = null,
    var county: String? = null,
    var subCounty: String? = null,
    var constituency: String? = null,
    var municipality: String? = null,
    var zone: String? = null,
    var digitalAddress: String? = null,
    var town: String? = null,
    var ccc: String = ""
) : Serializable {

    /**
     * Passes each nullable part through nullifyIfEmpty; ccc is left out because it cannot be null.
     */
    fun nullifyEmptyProps() = this.apply {
        address = nullifyIfEmpty(address)
        city = nullifyIfEmpty(city)
        lga = nullifyIfEmpty(lga)
        state = nullifyIfEmpty(state)
        town = nullifyIfEmpty(town)
        region = nullifyIfEmpty(region)
        district = nullifyIfEmpty(district)
        digitalAddress = nullifyIfEmpty(digitalAddress)
        county = nullifyIfEmpty(county)
        subCounty = nullifyIfEmpty(subCounty)
        constituency = nullifyIfEmpty(constituency)
        municipality = nullifyIfEmpty(municipality)
        zone = nullifyIfEmpty(zone)

    }

    fun resolve() = this.apply {
        // Only "KEN" and "GHA" map regional parts; any other ccc goes straight to the town step.
        when (ccc)  {
            "KEN" -> {
                // A null or empty source leaves the target unchanged, so a county of "Nairobi"
                // overwrites state but a blank county keeps the old state.
                county.let { if (!it.isNullOrEmpty()) state = it }
                subCounty.let { if (!it.isNullOrEmpty()) lga = it }
            }
            "GHA" -> {
                region.let { if (!it.isNullOrEmpty()) state = it }
                district.let { if (!it.isNullOrEmpty()) lga = it }
            }
        }
        // Runs for every country code.
        town.let { if (!it.isNullOrEmpty()) city = it }
    }
}
