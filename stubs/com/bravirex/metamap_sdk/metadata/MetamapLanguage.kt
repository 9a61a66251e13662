// Stand-in for the metamap SDK's fixed UI language, known by its id (as "en").
package com.bravirex.metamap_sdk.metadata

import android.os.Parcel
import android.os.Parcelable

data class MetamapLanguage(val id: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MetamapLanguage> {
            override fun createFromParcel(parcel: Parcel) = MetamapLanguage(parcel.readString().orEmpty())
            override fun newArray(size: Int): Array<MetamapLanguage?> = arrayOfNulls(size)
        }

        fun languageFromId(id: String): MetamapLanguage? = id.takeIf { it.isNotBlank() }?.let { MetamapLanguage(it) }
    }
}
