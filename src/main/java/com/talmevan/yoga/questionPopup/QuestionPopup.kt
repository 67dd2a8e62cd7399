/*
 * Shows a modal, full-width list popup anchored to a view, with a question row followed by yes and
 * no rows. Setting the click handlers also shows the popup. Tapping the question row does nothing,
 * while yes or no runs its handler and then dismisses the popup.
 */
package com.talmevan.yoga.questionPopup

import android.content.Context
import android.support.v7.widget.ListPopupWindow
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

class QuestionPopup(private val context: Context, anchorView: View, private val questionLayoutRes: Int) :
        ListPopupWindow(context) {
    /**
     * questionLayoutRes is the layout of the question row, row 0.
     */
    private val optionAdapter = PopupOptionAdapter(context, questionLayoutRes)
    /**
     * Only this class can change this flag, and nothing here sets it to false, so an answer click
     * dismisses the popup.
     */
    var dismissAfterClick = true
        private set
    fun setOnYesClick(onYesClick: (View) -> Unit) {
        setClickHandlers(onYesClick)
    }

    /**
     * Each call replaces the earlier listener. onNoClick does nothing by default, so after
     * setOnYesClick, tapping no only closes the popup.
     */
    fun setClickHandlers(onYesClick: (View) -> Unit, onNoClick: (View) -> Unit = {}) {
        setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
            ) {
                // The question row is not an answer
                when (position) {
                    0 -> return
                    1 -> onYesClick(view)
                    2 -> onNoClick(view)
                }
                if (dismissAfterClick) {
                    dismiss()
                }
            }

        })
        // The init block has already set the anchor and adapter, so the popup can be shown here.
        show()
    }

    init {
        setAnchorView(anchorView)
        setAdapter(optionAdapter)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHorizontalOffset(0)
        setModal(true)
    }
}
