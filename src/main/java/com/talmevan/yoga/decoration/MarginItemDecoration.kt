package com.talmevan.yoga.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class MarginItemDecoration : RecyclerView.ItemDecoration {

    companion object {
        val ORIENTATION_VERTICAL = 1
    }

    private val margins: Rect
    private val orientation: Int

    constructor(context: Context, orientation: Int, margin: Int) : this(context, orientation, Rect(margin, margin, margin, margin))
    constructor(context: Context, orientation: Int, hMargin: Int, vMargin: Int) : this(context, orientation, Rect(hMargin, vMargin, hMargin, vMargin))
    constructor(context: Context, orientation: Int, marginRectPx: Rect) {
        this.orientation = orientation
        this.margins = marginRectPx
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // In vertical mode, the view for which parent.getChildAdapterPosition returns 0 gets all four margins. Every
        // other view drops its top margin, so adjacent items are separated by one bottom margin.
        // For example, margin 8 gives 8,8,8,8 for that view, then 8,0,8,8.
        if (orientation == ORIENTATION_VERTICAL) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(margins)
            } else {
                outRect.set(margins.left, 0, margins.right, margins.bottom)
            }
        } else {
            // Any orientation value other than ORIENTATION_VERTICAL gets only a right margin.
            outRect.set(0, 0, margins.right, 0)
        }
    }
}
