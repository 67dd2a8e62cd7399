/*
 * Supplies the reminder question row to a delegate-based RecyclerView adapter. A
 * ReminderPreferenceRow at a position selects this delegate, a holder is inflated from the
 * reminder question layout, and binding wires the yes and no views to HomeTabFragment. No data
 * from the row item is read, so every such row looks and behaves the same.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.talmevan.yoga.R
import com.talmevan.yoga.adapter.model.AdapterItem
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.ReminderPreferenceRow
import com.talmevan.yoga.utils.StorageHelper

/**
 * Shows every ReminderPreferenceRow as the reminder question row; its two answers call back into
 * HomeTabFragment.
 */
class ReminderPreferenceRowAdapterDelegate(private val uiHelper: StorageHelper, private val homeTabFragment: HomeTabFragment) : AdapterDelegate<List<AdapterItem>>() {
    private val context: Context

    private val layoutInflater: LayoutInflater

    class ReminderPreferenceRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.reminders_user_preference_yes) internal lateinit var preferenceYes: View

        @BindView(R.id.reminders_user_preference_no) internal lateinit var preferenceNo: View

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * The context and inflater are assigned here instead of at their declarations. They are ready
     * before any holder is created and are reused for each one.
     */
    init {
        this.context = uiHelper.context
        this.layoutInflater = LayoutInflater.from(context)
    }

    /**
     * A ReminderPreferenceRow at this position is enough to claim the row.
     */
    override fun isForViewType(items: List<AdapterItem>, position: Int): Boolean {
        return items[position] is ReminderPreferenceRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val rootView = layoutInflater.inflate(R.layout.layout_home_reminder_question, parent, false)
        return ReminderPreferenceRowViewHolder(rootView)
    }

    /**
     * Listeners are set again on every bind, so a recycled holder always calls the same fragment
     * held by this delegate. Items and position are not used beyond the holder cast.
     */
    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val reminderPreferenceRowViewHolder = holder as ReminderPreferenceRowViewHolder

        reminderPreferenceRowViewHolder.preferenceYes.setOnClickListener { homeTabFragment.createReminders() }
        reminderPreferenceRowViewHolder.preferenceNo.setOnClickListener { homeTabFragment.declineReminders() }
    }
}
