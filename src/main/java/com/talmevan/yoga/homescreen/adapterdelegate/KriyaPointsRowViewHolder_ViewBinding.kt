/*
 * Assigns the points holder's value and unit TextViews by id from the item view when the holder's
 * init calls ButterKnife.bind().
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.talmevan.yoga.R

// ButterKnife.bind() finds this class by the holder's binary name plus "_ViewBinding".
class `KriyaPointsRowAdapterDelegate$KriyaPointsRowViewHolder_ViewBinding`(target: KriyaPointsRowAdapterDelegate.KriyaPointsRowViewHolder, source: View) : Unbinder {
    private var target: KriyaPointsRowAdapterDelegate.KriyaPointsRowViewHolder? = target

    init {
        // Throws if either id is missing or if the view found is not a TextView.
        target.rowValue = Utils.findRequiredViewAsType(source, R.id.row_stats_value, "field 'rowValue'", TextView::class.java)
        target.rowUnit = Utils.findRequiredViewAsType(source, R.id.row_stats_unit, "field 'rowUnit'", TextView::class.java)
    }

    override fun unbind() {}
}
