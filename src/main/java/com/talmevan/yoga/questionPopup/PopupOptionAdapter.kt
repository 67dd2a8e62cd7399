/*
 * Supplies a popup list with three fixed rows. Row 0 is inflated from the caller's question
 * layout. Rows 1 and 2 use the option layout, with their display_text set to the yes and no
 * strings. Each getView call inflates a new view and ignores convertView, because the question row
 * and the option rows use different layouts.
 */
package com.talmevan.yoga.questionPopup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.talmevan.yoga.R
import com.talmevan.yoga.view.TextViewPlus

class PopupOptionAdapter(
        context: Context,
        private val questionLayoutRes: Int,
        private val optionLayoutRes: Int = R.layout.layout_popup_window_option_item) : ArrayAdapter<String>(context, 0, arrayOf("Question", "Yes", "No")) {


    // Row 0 is the question itself, the other rows are the answer options
    private fun inflateItem(inflater: LayoutInflater, position: Int): View {
        return inflater.inflate(
                when (position) {
                    0 -> questionLayoutRes
                    else -> optionLayoutRes
                },
                null,
                false
        )
    }

    /**
     * Positions other than 1 and 2, including the question row, keep the text from their layout.
     * If display_text is missing or is not a TextViewPlus, the as? cast gives null and no text is
     * set.
     */
    private fun bindOptionText(position: Int, view: View) {
        when (position) {
            1 -> {
                val title = view.findViewById<View>(R.id.display_text) as? TextViewPlus
                title?.setText(context.getString(R.string.yes))
            }
            2 -> {
                val title = view.findViewById<View>(R.id.display_text) as? TextViewPlus
                title?.setText(context.getString(R.string.no))
            }
        }
    }

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = inflateItem(inflater, position)
        bindOptionText(position, view)
        return view
    }

}
