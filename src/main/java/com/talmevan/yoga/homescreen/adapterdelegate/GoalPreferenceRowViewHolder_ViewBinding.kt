/*
 * Looks up the goal question holder's yes and no views by id and assigns them when the holder's
 * init calls ButterKnife.bind().
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import butterknife.Unbinder
import butterknife.internal.Utils
import com.talmevan.yoga.R

// ButterKnife.bind() finds this class by the holder's binary name plus "_ViewBinding".
class `GoalPreferenceRowAdapterDelegate$GoalPreferenceRowViewHolder_ViewBinding`(target: GoalPreferenceRowAdapterDelegate.GoalPreferenceRowViewHolder, source: View) : Unbinder {
    private var target: GoalPreferenceRowAdapterDelegate.GoalPreferenceRowViewHolder? = target

    init {
        // findRequiredView throws if either id is missing from source, naming the field in the
        // message.
        target.preferenceYes = Utils.findRequiredView(source, R.id.goals_user_preference_yes, "field 'preferenceYes'")
        target.preferenceNo = Utils.findRequiredView(source, R.id.goals_user_preference_no, "field 'preferenceNo'")
    }

    override fun unbind() {}
}
