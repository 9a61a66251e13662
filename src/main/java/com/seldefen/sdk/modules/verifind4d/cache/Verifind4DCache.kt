/*
 * Stores tracking state as JSON strings in the CacheBase preferences store: the session reference,
 * accumulated location data, queued spot-check payloads and a notification id counter. Each append
 * to the location or payload list reads the whole stored list, adds to it, writes it back and
 * mirrors it into LiveData. Instances come from the SingletonHolder companion.
 */
package com.seldefen.sdk.modules.verifind4d.cache

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.seldefen.sdk.core.cache.CacheBase
import com.seldefen.sdk.core.util.SingletonHolder
import com.seldefen.sdk.data.models.verifind4d.LocationData
import com.seldefen.sdk.data.models.verifind4d.LocationDataList
import com.seldefen.sdk.data.models.verifind4d.SpotCheckPayload
import com.seldefen.sdk.data.models.verifind4d.SpotCheckPayloadList
import com.seldefen.sdk.data.models.verifind4d.VerifindSessionRef

internal class Verifind4DCache(context: Context): CacheBase(context) {
    companion object: SingletonHolder<Verifind4DCache, Context>(
        ::Verifind4DCache
    )
    /**
     * Seeded from any location data already stored, so observers see persisted entries before any
     * new append.
     */
    private val locationLiveData = MutableLiveData<List<LocationData>>(loadSpotChecks() ?: emptyList())
    /**
     * Has no value until the first payload is saved.
     */
    private val payloadLiveData = MutableLiveData<List<SpotCheckPayload>>()
    fun saveReference(verifindSessionRef: VerifindSessionRef){
        val toJson = gson.toJson(verifindSessionRef)
        prefsCache.saveString(Keys.sessionRef, toJson)
    }
    fun getSessionRef(): VerifindSessionRef?{
        // Gson yields null when nothing is stored, so callers must handle a missing session.
        return gson.fromJson(
            prefsCache.getString(Keys.sessionRef),
            VerifindSessionRef::class.java
        )
    }
    fun logLocationData(locationData: LocationData){
        // The list is rebuilt from storage on each call, or started fresh when none is stored. For
        // example, two stored entries plus one gives three saved.
        val locationList = loadSpotChecks() ?: arrayListOf<LocationData>()
        locationList.add(locationData)
        val toJson = gson.toJson(locationList)
        prefsCache.saveString(Keys.spotChecks, toJson)
        // Setting value requires the main thread, unlike saveSpotCheckPayload, which posts.
        locationLiveData.value = locationList
    }
    fun logLocationDataList(locationData: List<LocationData>){
        // Same read-append-write as logLocationData; an empty input still rewrites and republishes
        // the list.
        val locationList = loadSpotChecks() ?: arrayListOf()
        locationList.addAll(locationData)
        val toJson = gson.toJson(locationList)
        prefsCache.saveString(Keys.spotChecks, toJson)
        locationLiveData.value = locationList
    }
    private fun loadSpotChecks(): LocationDataList? {
        return gson.fromJson(
            prefsCache.getString(Keys.spotChecks),
            LocationDataList::class.java
        )
    }
    fun saveSpotCheckPayload(spotCheckPayload: SpotCheckPayload){
        val payloadLists = getSpotCheckPayloads()
        payloadLists.add(spotCheckPayload)
        // Posted before the write, so observers may see the payload before it is persisted.
        payloadLiveData.postValue(payloadLists)
        val toJson = gson.toJson(payloadLists)
        prefsCache.saveString(Keys.spotCheckPayloads, toJson)
    }
    fun getSpotCheckPayloads(): ArrayList<SpotCheckPayload>{
        // A missing key counts as empty and gives a new empty list without parsing.
        val jsonData = prefsCache.getString(Keys.spotCheckPayloads) ?: ""
        if(jsonData.isNotEmpty()){
            try {
                return gson.fromJson(
                    jsonData,
                    SpotCheckPayloadList::class.java
                )
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        return ArrayList()
    }
    fun clearSpotCheckPayloads(){
        // Only the payload queue is removed; the session, locations and counter stay.
        prefsCache.delete(Keys.spotCheckPayloads)
    }
    fun getCreateNotificationId(): Int{
        // Returns the stored value and then advances it: if 4 is stored, this returns 4 and saves
        // 5.
        val current = prefsCache.getInt(Keys.notificationId)
        prefsCache.saveInt(Keys.notificationId, current+1)
        return current
    }

    override fun clear() {
        // Clears storage only; both LiveData fields keep their last values.
        Keys.allKeys.forEach {
            prefsCache.delete(it)
        }
    }


    /**
     * Any new key must also be added to allKeys, or clear will not remove it.
     */
    object Keys{
        const val sessionRef = "seldefen.verifind.sessionRef"
        const val spotChecks = "seldefen.verifind.spotChecks"
        const val spotCheckPayloads = "seldefen.verifind.spotCheckPayloads"
        const val notificationId = "seldefen.verifind.notificationId"
        const val tickLog = "seldefen.verifind.tickLog"
        val allKeys = listOf(
            sessionRef,
            spotChecks,
            notificationId,
            tickLog,
            spotCheckPayloads
        )
    }
}
