/*
 * Assigns the goal row holder's progress wheel, completion indicator and helper text by id from
 * the item view when the holder's init calls ButterKnife.bind().
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.talmevan.yoga.R
import com.talmevan.yoga.progressWheel.ProgressWheel

// ButterKnife.bind() finds this class by the holder's binary name plus "_ViewBinding".
class `GoalRowAdapterDelegate$GoalRowViewHolder_ViewBinding`(target: GoalRowAdapterDelegate.GoalRowViewHolder, source: View) : Unbinder {
    private var target: GoalRowAdapterDelegate.GoalRowViewHolder? = target

    init {
        // Lookups throw if an id is missing, and the AsType calls also fail if the found view is
        // not a ProgressWheel or TextView.
        target.goalProgressWheel = Utils.findRequiredViewAsType(source, R.id.goal_progress_indicator, "field 'goalProgressWheel'", ProgressWheel::class.java)
        target.goalCompleteIndicator = Utils.findRequiredView(source, R.id.goal_complete_indicator, "field 'goalCompleteIndicator'")
        target.goalHelperText = Utils.findRequiredViewAsType(source, R.id.goal_row_helper_text, "field 'goalHelperText'", TextView::class.java)
    }

    override fun unbind() {}
}
