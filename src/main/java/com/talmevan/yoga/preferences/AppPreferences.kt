/*
 * Stores integer counters in a private shared-preferences file, keyed by each Preference
 * constant's name; a counter never written reads back as 0.
 */
package com.talmevan.yoga.preferences

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(private val context: Context) {

    enum class Preference {

        MEDITATION_PROGRAM_PROMOTION, TOTAL_SESSION_COUNT
    }


    private fun getSharedPrefs(): SharedPreferences = context.getSharedPreferences("defSharedPref", Context.MODE_PRIVATE)

    fun getPreferenceValue(preference: Preference): Int {
        return getSharedPrefs().getInt(preference.name, 0)
    }

    fun setPreferenceValue(preference: Preference, value: Int) {
        getSharedPrefs().edit().putInt(preference.name, value).apply()
    }

    /**
     * Reads then writes the stored value, so a counter never set goes from 0 to 1.
     */
    fun increment(preference: Preference) {
        setPreferenceValue(preference, getPreferenceValue(preference) + 1)
    }
}
