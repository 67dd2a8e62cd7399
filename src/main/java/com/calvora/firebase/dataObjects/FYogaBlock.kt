/*
 * Describes a timed block of poses. The no-argument constructor yields ID 0 and an empty name.
 */
package com.calvora.firebase.dataObjects

import androidx.annotation.Keep

@Keep
data class FYogaBlock(
    val blockId: Int,
    val blockName: String,
    val durationSecs: Int = 0,
    val poseCount: Int = 0,
    val poseList: List<FBlockPose> = emptyList()
) {
    constructor() : this(0, "")
}
