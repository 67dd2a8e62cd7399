/*
 * Holds a pose's full descriptive record as read from Firebase. Every field except poseId has a
 * default, and most of those defaults are null.
 */
package com.calvora.firebase.dataObjects

import androidx.annotation.Keep

// FB requires empty constructor for deserialisation
@Keep
data class FPose(
    val poseId: Int,
    val poseName: String? = null,
    val sanskritName: String? = null,
    val otherNames: String? = null,
    val category: String? = null,
    val ability: String? = null,
    val imageName: String? = null,
    val instructions: String? = null,
    val benefits: String? = null,
    val beginnerVariation: String? = null,
    val advancedVariation: String? = null,
    val precaution: String? = null,
    val info: String? = null,
    val hasGuidanceVideo: Boolean = false,
    val guidanceVideoFileName: String? = null,
    val guidanceImageName: String? = null,
    val isDeleted: Int = 0
) {
    /**
     * Produces poseId 0 with every text null, hasGuidanceVideo false and isDeleted 0, all taken
     * from the defaults above.
     */
    constructor() : this(0)
}
