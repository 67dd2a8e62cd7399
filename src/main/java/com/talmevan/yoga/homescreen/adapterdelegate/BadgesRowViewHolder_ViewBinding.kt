package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.talmevan.yoga.R
import com.talmevan.yoga.progressWheel.ProgressWheel

// Named after the holder's binary class name so that ButterKnife can find it at runtime.
class `BadgesRowAdapterDelegate$BadgesRowViewHolder_ViewBinding`(target: BadgesRowAdapterDelegate.BadgesRowViewHolder, view: View) : Unbinder {

    private var target: BadgesRowAdapterDelegate.BadgesRowViewHolder? = null

    init {
        this.target = target
        target.badgeTitle = Utils.findRequiredViewAsType(view, R.id.progress_title, "field 'badgeTitle'", TextView::class.java)
        target.badgeHelpText = Utils.findRequiredViewAsType(view, R.id.row_progress_helper_text, "field 'badgeHelpText'", TextView::class.java)
        target.badgeImageView = Utils.findRequiredViewAsType(view, R.id.progress_icon, "field 'badgeImageView'", ImageView::class.java)
        target.badgeProgressWheel = Utils.findRequiredViewAsType(view, R.id.progress_value_indicator, "field 'badgeProgressWheel'", ProgressWheel::class.java)
    }

    // The holder's views are lateinit and cannot be cleared; only the reference to the holder is released.
    override fun unbind() {
        target = null
    }

}
