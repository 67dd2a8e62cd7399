package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import android.widget.ImageView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.talmevan.yoga.R
import com.talmevan.yoga.view.TextViewPlus

// Named after the holder's binary class name so that ButterKnife can find it at runtime.
class `NextClassRowAdapterDelegate$NextClassRowViewHolder_ViewBinding`(target: NextClassRowAdapterDelegate.NextClassRowViewHolder, view: View) : Unbinder {

    /**
     * Nullable so unbind can drop the holder reference.
     */
    private var target: NextClassRowAdapterDelegate.NextClassRowViewHolder? = null

    init {
        this.target = target
        // Throws if the id is absent or the view has another type. The quoted field name appears
        // in that error.
        target.homeText = Utils.findRequiredViewAsType(view, R.id.home_text, "field 'homeText'", TextViewPlus::class.java)
        target.currentClassHelperText = Utils.findRequiredViewAsType(view, R.id.class_helper_text, "field 'currentClassHelperText'", TextViewPlus::class.java)
        target.classImage = Utils.findRequiredViewAsType(view, R.id.class_image, "field 'classImage'", ImageView::class.java)
    }

    // The holder's views are lateinit and cannot be cleared; only the reference to the holder is released.
    override fun unbind() {
        target = null
    }

}
