/*
 * Named, versioned feature list that registers itself in RC.candidates on construction.
 * hasFeatures is true only when every argument is present, and is also true when called with no
 * arguments.
 */
package com.seldefen.sdk.core

data class ReleaseCandidate(
    val tag: String,
    val versionName: String,
    val features: ArrayList<String> = ArrayList()
) {
    var releaseDate: String? = null

    init {
        RC.candidates.add(this)
    }

    fun hasFeatures(vararg args: String): Boolean {

        for (tFeature in args) {
            if (!features.contains(tFeature)) {
                return false
            }
        }
        return true
    }
}
