// Stand-in for the metamap SDK's server environment: Staging, Production or a named development
// environment. Its name is what Config writes under "MetaMapServer" and reads back.
package com.bravirex.metamap_sdk.metadata

import android.os.Parcel
import android.os.Parcelable

sealed class Environment(val name: String) : Parcelable {
    object Staging : Environment("Staging") {
        @JvmField
        val CREATOR = Creator
    }

    object Production : Environment("Production") {
        @JvmField
        val CREATOR = Creator
    }

    class Devel(name: String) : Environment(name) {
        companion object {
            @JvmField
            val CREATOR = Creator
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    object Creator : Parcelable.Creator<Environment> {
        override fun createFromParcel(parcel: Parcel): Environment = environmentFromString(parcel.readString().orEmpty())
        override fun newArray(size: Int): Array<Environment?> = arrayOfNulls(size)
    }

    companion object {
        /** An empty string means unset (Production); any other unknown name is a development environment. */
        fun environmentFromString(s: String): Environment = when (s) {
            "", Production.name -> Production
            Staging.name -> Staging
            else -> Devel(s)
        }
    }
}
