/*
 * Shows a TipRow's tip in a single text view. The delegate claims rows holding a TipRow and
 * inflates the tip layout without attaching it to the parent, since RecyclerView attaches it. On
 * each bind it passes item.tip straight to setText with no formatting, and no click handling is
 * attached.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.talmevan.yoga.R
import com.talmevan.yoga.adapter.model.AdapterItem
import com.talmevan.yoga.homescreen.displayitem.TipRow
import com.talmevan.yoga.utils.StorageHelper

class TipRowAdapterDelegate(private val uiHelper: StorageHelper) : AdapterDelegate<List<AdapterItem>>() {

    private val context: Context = uiHelper.context

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    class TipRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tipDescription) internal lateinit var tipDescription: TextView

        // Binds tipDescription through the matching _ViewBinding class; a layout without that id
        // makes the bind fail.
        init {
            ButterKnife.bind(this, itemView)

        }
    }

    override fun isForViewType(items: List<AdapterItem>, position: Int): Boolean {
        return items[position] is TipRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val rootView = layoutInflater.inflate(R.layout.layout_home_tip_row, parent, false)
        return TipRowViewHolder(rootView)
    }

    /**
     * Both casts rely on this delegate having claimed the row and built the holder.
     */
    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val tipsRowViewHolder = holder as TipRowViewHolder
        val item = items[position] as TipRow

        tipsRowViewHolder.tipDescription.setText(item.tip)
    }
}
