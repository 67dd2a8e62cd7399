package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View

import butterknife.Unbinder
import butterknife.internal.Utils

import com.talmevan.yoga.R

// Named after the holder's binary class name so that ButterKnife can find it at runtime.
class `ReminderPreferenceRowAdapterDelegate$ReminderPreferenceRowViewHolder_ViewBinding`(target: ReminderPreferenceRowAdapterDelegate.ReminderPreferenceRowViewHolder, view: View) : Unbinder {

    /**
     * Nullable so unbind can drop the holder reference.
     */
    private var target: ReminderPreferenceRowAdapterDelegate.ReminderPreferenceRowViewHolder? = null

    init {
        this.target = target
        // findRequiredView throws when the id is missing from the inflated layout. The quoted
        // field name appears in that error.
        target.preferenceYes = Utils.findRequiredView(view, R.id.reminders_user_preference_yes, "field 'preferenceYes'")
        target.preferenceNo = Utils.findRequiredView(view, R.id.reminders_user_preference_no, "field 'preferenceNo'")
    }

    // The holder's views are lateinit and cannot be cleared; only the reference to the holder is released.
    override fun unbind() {
        target = null
    }

}
