/*
 * Renders the home-screen question row that asks about setting a goal. The delegate claims
 * GoalPreferenceRow items and inflates the question layout. Binding reads nothing from the item
 * and only wires the two answer views. A yes answer opens a new EditGoalFragment through the
 * navigator, and a no answer is passed to the home fragment.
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
import com.talmevan.yoga.fragment.EditGoalFragment
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.GoalPreferenceRow
import com.talmevan.yoga.navigation.FragmentNavigator
import com.talmevan.yoga.utils.StorageHelper

class GoalPreferenceRowAdapterDelegate(private val uiHelper: StorageHelper,
                                       private val navigator: FragmentNavigator,
                                       private val homeTabFragment: HomeTabFragment) : AdapterDelegate<List<AdapterItem>>() {
    private val context: Context

    private val layoutInflater: LayoutInflater

    /**
     * The inflater depends on context, so context must be assigned first in this block.
     */
    init {
        this.context = uiHelper.context
        layoutInflater = LayoutInflater.from(context)
    }

    override fun isForViewType(items: List<AdapterItem>, position: Int): Boolean {
        val data = items[position]
        return data is GoalPreferenceRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view, while parent supplies the
        // layout params.
        val v = layoutInflater.inflate(R.layout.layout_home_goal_question, parent, false)
        return GoalPreferenceRowViewHolder(v)
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds only because isForViewType routed a GoalPreferenceRow here; the item
        // itself is never read, so every such row binds the same way.
        val viewHolder = holder as GoalPreferenceRowViewHolder

        viewHolder.preferenceYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new EditGoalFragment is built on each tap, and the two true flags go straight
                // to showFragmentWithTransition.
                val editGoalFragment = EditGoalFragment.newInstance()
                navigator.showFragmentWithTransition(editGoalFragment, true, true)
            }
        })
        viewHolder.preferenceNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Declining only calls declineGoal(). This delegate does not change the
                // list itself.
                homeTabFragment.declineGoal()
            }
        })
    }

    class GoalPreferenceRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.goals_user_preference_yes)
        lateinit var preferenceYes: View
        @BindView(R.id.goals_user_preference_no)
        lateinit var preferenceNo: View

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
