/*
 * Builds a fixed chain of release candidates the first time RC is accessed. Each candidate's
 * feature list is the previous one's list plus new entries. Every ReleaseCandidate constructor
 * appends itself to candidates, so the list fills in the order the init block runs. That order
 * includes the two in-progress candidates whose versionName is "?". A few candidates are also
 * exposed as named properties, and getCandidateWithFeature searches the whole list.
 */
package com.seldefen.sdk.core

object RC {

    /**
     * This list is filled by ReleaseCandidate's init block, not here. It must stay declared above
     * RC's init block, because properties and init blocks run in text order. A candidate built
     * earlier would call add on a list that is not yet assigned.
     */
    val candidates: MutableList<ReleaseCandidate> = ArrayList()

    /**
     * Holds the candidate tagged "release11" with versionName 1.1.45, the last one built with a
     * real version.
     */
    val release11: ReleaseCandidate

    val releaseNext: ReleaseCandidate

    val releaseNext2: ReleaseCandidate

    /**
     * Each plus creates a new list, so earlier candidates keep their own features unchanged. The
     * cast to ArrayList holds because the standard plus on a collection builds its result as an
     * ArrayList.
     */
    init {
        // first release
        // Verifind basic
        val collectionOnly = ReleaseCandidate(
            "collectionOnly",
            "1.0.1",
            arrayListOf(
                "ft.verifind_basic"
            )
        ).apply { releaseDate = "2023-04-23" }

        // collectionOnly +
        // verifind workflow
        val release12 = ReleaseCandidate(
            "release3_workflow_v1",
            "1.1.0",
            (collectionOnly.features + arrayListOf(
                "ft.workflow",
                "ft.authentication",
                "ft.verifind_for_workflow"
            )) as ArrayList<String>
        ).apply { releaseDate = "2023-05-31" }

        val release12_1 = ReleaseCandidate(
            "release4_workflow",
            "1.1.1",
            (release12.features + arrayListOf(
                "ft.workflow",
                "ft.authentication",
                "ft.verifind_for_workflow"
            )) as ArrayList<String>
        ).apply { releaseDate = "2023-07-05" }

        // whitelabel
        val release13 = ReleaseCandidate(
            "release5_whitelabel",
            "1.1.2",
            (release12_1.features + arrayListOf(
                "ft.whitelabel",
                "ft.track_jalvolia_version"
            )) as ArrayList<String>
        ).apply { releaseDate = "2023-07-21" }

        // connection timeout
        val release14 = ReleaseCandidate(
            "release6_connectTimeout",
            "1.1.31",
            (release13.features + arrayListOf(
                "increased_connect_timeout_5_mins"
            )) as ArrayList<String>
        ).apply { releaseDate = "2023-08-03" }

        // jalvolia whiteLabelling fix
        val release15 = ReleaseCandidate(
            "release7_fixJalvoliaCustomization",
            "1.1.32",
            (release14.features + arrayListOf(
                "fix_jalvolia_customization_for_whitelabel"
            )) as ArrayList<String>
        ).apply { releaseDate = "2023-08-20" }

        val release16 = ReleaseCandidate(
            "release8_verifind4d",
            "1.1.40",
            (release15.features + arrayListOf(
                "ft.verifind_4d"
            )) as ArrayList<String>
        ).apply { releaseDate = "2023-09-26" }

        val release17 = ReleaseCandidate(
            "release9",
            "1.1.43",
            (release16.features + arrayListOf(
                "hide/show applicant data form",
                "callback listener for flowRequestId",
                "Upgraded jalvolia version 9.6.68"
            )) as ArrayList<String>
        ).apply { releaseDate = "2024-04-23" }

        val release18 = ReleaseCandidate(
            "release10",
            "1.1.44",
            (release17.features + arrayListOf(
                "\"scanResult is required\" error fix"
            )) as ArrayList<String>
        ).apply { releaseDate = "2024-05-02" }

        val release19 = ReleaseCandidate(
            "release11",
            "1.1.45",
            (release18.features + arrayListOf(
                "Phone validation error for (0911) fix - hbb20:ccp lib update"
            )) as ArrayList<String>
        ).apply { releaseDate = "2024-07-06" }
        release11 = release19

        // release candidate in progress

        releaseNext = ReleaseCandidate(
            "releaseNext",
            "?",
            (release17.features + arrayListOf(
                "ft.ocr_in_workflow"
            )) as ArrayList<String>
        )

        // Must stay after releaseNext is assigned, because it reads releaseNext.features to extend
        // that list.
        releaseNext2 = ReleaseCandidate(
            "releaseNext2",
            "?",
            (releaseNext.features + arrayListOf(
                "ft.statement_verification"
            )) as ArrayList<String>
        )
    }

    /**
     * Scans candidates in construction order and returns the first one whose features contain the
     * exact string. Because lists only grow along the chain, this is the earliest candidate to
     * carry the feature. For example, "ft.whitelabel" yields release5_whitelabel (1.1.2),
     * "ft.ocr_in_workflow" yields releaseNext, and an unknown string yields null.
     */
    fun getCandidateWithFeature(targetFeature: String): ReleaseCandidate? {
        return candidates.firstOrNull { candidate ->
            candidate.features.contains(targetFeature)
        }
    }
}
