package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.talmevan.yoga.R

// Named after the holder's binary class name so that ButterKnife can find it at runtime.
class `TipRowAdapterDelegate$TipRowViewHolder_ViewBinding`(target: TipRowAdapterDelegate.TipRowViewHolder, view: View) : Unbinder {

    /**
     * Nullable so unbind can drop the holder reference.
     */
    private var target: TipRowAdapterDelegate.TipRowViewHolder? = null

    init {
        this.target = target
        // Throws if tipDescription is missing or is not a TextView.
        target.tipDescription = Utils.findRequiredViewAsType(view, R.id.tipDescription, "field 'tipDescription'", TextView::class.java)
    }

    // The holder's views are lateinit and cannot be cleared; only the reference to the holder is released.
    override fun unbind() {
        target = null
    }

}
