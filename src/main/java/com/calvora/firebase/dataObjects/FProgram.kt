/*
 * Holds one program record with its name, preview file, counts, flags and the IDs of its classes.
 * Every field but programId has a default.
 */
package com.calvora.firebase.dataObjects

import androidx.annotation.Keep

@Keep
data class FProgram(
    val programId: Int,
    val programName: String? = null,
    val programPreviewFileName: String? = null,
    val classCount: Int = 0,
    val duration: String? = null,
    val locked: Boolean = false,
    val premium: Boolean = false,
    val level: String? = null,
    val programDetails: String? = null,
    val bgImage: String? = null,
    val kriyaPoints: Int = 0,
    val screenOrder: Int = 0,
    val active: Boolean = true,
    val classIdList: List<Int> = emptyList()
) {
    /**
     * Gives reflective deserializers the no-argument constructor they need, with programId 0 and
     * every other field at its default.
     */
    constructor() : this(0)
}
