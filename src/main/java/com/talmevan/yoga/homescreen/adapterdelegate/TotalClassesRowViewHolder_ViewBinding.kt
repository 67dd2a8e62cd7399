package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.talmevan.yoga.R

// Named after the holder's binary class name so that ButterKnife can find it at runtime.
class `TotalClassesRowAdapterDelegate$TotalClassesRowViewHolder_ViewBinding`(target: TotalClassesRowAdapterDelegate.TotalClassesRowViewHolder, view: View) : Unbinder {

    /**
     * Nullable so unbind can drop the holder reference.
     */
    private var target: TotalClassesRowAdapterDelegate.TotalClassesRowViewHolder? = null

    init {
        this.target = target
        // Each lookup throws if its id is absent or the view is not a TextView. The quoted field
        // name identifies which one failed.
        target.rowValue = Utils.findRequiredViewAsType(view, R.id.row_stats_value, "field 'rowValue'", TextView::class.java)
        target.rowUnit = Utils.findRequiredViewAsType(view, R.id.row_stats_unit, "field 'rowUnit'", TextView::class.java)
    }

    // The holder's views are lateinit and cannot be cleared; only the reference to the holder is released.
    override fun unbind() {
        target = null
    }

}
