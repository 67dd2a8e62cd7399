/*
 * Renders a TotalClassesRow as a number with a pluralised unit label and makes the whole row open
 * the profile section of HomeTabFragment. The delegate claims rows holding a TotalClassesRow and
 * inflates the total classes layout per holder. Each bind then sets the value, the unit and the
 * click listener again.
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
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.TotalClassesRow
import com.talmevan.yoga.utils.StorageHelper

class TotalClassesRowAdapterDelegate(private val uiHelper: StorageHelper, private val homeTabFragment: HomeTabFragment) : AdapterDelegate<List<AdapterItem>>() {

    private val context: Context = uiHelper.context

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    class TotalClassesRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.row_stats_value) internal lateinit var rowValue: TextView

        @BindView(R.id.row_stats_unit) internal lateinit var rowUnit: TextView

        // ButterKnife fills rowValue and rowUnit through the matching _ViewBinding class; both ids
        // must exist in the inflated layout.
        init {
            ButterKnife.bind(this, itemView)
        }
    }

    override fun isForViewType(items: List<AdapterItem>, position: Int): Boolean {
        return items[position] is TotalClassesRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val rootView = layoutInflater.inflate(R.layout.layout_home_total_classes, parent, false)
        return TotalClassesRowViewHolder(rootView)
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val totalClassesViewHolder = holder as TotalClassesRowViewHolder
        val item = items[position] as TotalClassesRow

        // The number and the unit both come from item.count, so they always agree.
        totalClassesViewHolder.rowValue.setText(context.getString(R.string.int_to_string, item.count))
        // getQuantityString picks the plural form for the device locale from count. In English a
        // count of 1 gives the one form, while 0 or 5 give the other form.
        totalClassesViewHolder.rowUnit.setText(context.resources.getQuantityString(R.plurals.classes, item.count))
        // Setting the listener on every bind keeps a recycled holder pointing at this delegate's
        // fragment.
        totalClassesViewHolder.itemView.setOnClickListener { homeTabFragment.openProfileSection() }
    }


}
