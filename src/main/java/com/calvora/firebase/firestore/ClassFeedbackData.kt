/*
 * Holds one user's rating and optional feedback answers for a class, with defaults for the
 * platform and the creation time.
 */
package com.calvora.firebase.firestore

import androidx.annotation.Keep
import java.util.Date

@Keep
data class ClassFeedbackData(
        val classId: Int,
        val classRating: Int,
        val userId: String,
        val classLength : Boolean? = null,
        val classSpeed: Boolean? = null,
        val classEffectiveness: Boolean? = null,
        val classDifficulty: Boolean? = null,
        val voiceOver: Boolean? = null,
        val backgroundMusic: Boolean? = null,
        val additionalComments: String? = null,
        val platform: String = "Android",
        val createdOn: Date = Date()
) {
    companion object {
        /**
         * Sets a rating of 5, leaves each optional answer null, and stamps createdOn with the time
         * of this call.
         */
        fun createDefault(classId : Int, userId : String) : ClassFeedbackData
                = ClassFeedbackData(classId = classId, classRating = 5, userId = userId)
    }
}
