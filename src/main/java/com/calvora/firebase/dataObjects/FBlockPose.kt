package com.calvora.firebase.dataObjects

import androidx.annotation.Keep

// FB requires empty constructor for deserialisation
@Keep
data class FBlockPose(
    val poseId: Int,
    val poseName: String,
    val poseDurationSecs: Int = 0,
    val pauseTimeSecs: Int = 0
) {
    /**
     * Yields poseId 0 with both duration fields at 0.
     */
    constructor() : this(0, "")
}
