/*
 * Renders the weekly goal row on the home screen. The delegate claims GoalRow items. On bind it
 * turns daysCompleted and daysGoal into a whole percentage that picks one of two states: a
 * coloured progress wheel with a days-left message, or a completion indicator with a
 * congratulation string. Tapping anywhere on the row opens a GoalProgressFragment through the
 * navigator. The two bar colours are resolved once when the delegate is built and shared by every
 * bind.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.content.Context
import android.support.v4.content.ContextCompat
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
import com.talmevan.yoga.fragment.GoalProgressFragment
import com.talmevan.yoga.homescreen.displayitem.GoalRow
import com.talmevan.yoga.navigation.FragmentNavigator
import com.talmevan.yoga.progressWheel.ProgressWheel
import com.talmevan.yoga.utils.StorageHelper

class GoalRowAdapterDelegate(private val uiHelper: StorageHelper,
                             private val navigator: FragmentNavigator) : AdapterDelegate<List<AdapterItem>>() {
    private val context: Context = uiHelper.context
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val progressBarLevelOneColor: Int
    private val progressBarLevelTwoColor: Int

    init {
        progressBarLevelOneColor = ContextCompat.getColor(context, R.color.progress_bar_level_one_color)
        progressBarLevelTwoColor = ContextCompat.getColor(context, R.color.progress_bar_level_two_color)
    }

    override fun isForViewType(items: List<AdapterItem>, i: Int): Boolean {
        val data = items[i]
        return data is GoalRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = layoutInflater.inflate(R.layout.layout_home_goal_row, parent, false)
        return GoalRowViewHolder(v)
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val viewHolder = holder as GoalRowViewHolder
        val goalRow = items[position] as GoalRow

        // Progress is daysCompleted measured against daysGoal. With 3 of 5: percent
        // = 60, the wheel shows 216 degrees, 2 days remain, and the level-two colour is used.
        val value = goalRow.daysCompleted
        val goal = goalRow.daysGoal
        var percent = 0
        if (goal != 0) {
            // Integer division truncates, so 1 of 3 gives 33. A goal of 0 leaves percent at 0,
            // which avoids dividing by zero and keeps the row in the progress state.
            percent = value * 100 / goal
        }
        var daysRemaining = goal - value
        // This goes negative only when completed exceeds the goal; with a goal of 0 and 2 days
        // done, the row shows 0% and 0 days left instead of -2.
        if (daysRemaining < 0) {
            daysRemaining = 0
        }

        // Exactly 100 and anything above go to the completed branch. Each branch sets the
        // visibility of both views, so a recycled holder never keeps the other state showing.
        if (percent < 100) {
            viewHolder.goalProgressWheel.visibility = View.VISIBLE
            viewHolder.goalCompleteIndicator.visibility = View.GONE
            // Maps percent to degrees and truncates again: 33 percent gives 118 degrees.
            viewHolder.goalProgressWheel.progress = percent * 360 / 100
            // The test is strictly greater, so exactly 50 percent still uses the level-one colour.
            if (percent > 50) {
                viewHolder.goalProgressWheel.barColor = progressBarLevelTwoColor
            } else {
                viewHolder.goalProgressWheel.barColor = progressBarLevelOneColor
            }

            viewHolder.goalProgressWheel.text = "$percent%"
            // daysRemaining is passed twice, first to pick the plural form, then as the format
            // argument.
            viewHolder.goalHelperText.text = context.resources.getQuantityString(R.plurals.more_days_goal, daysRemaining, daysRemaining)
        } else {
            viewHolder.goalProgressWheel.visibility = View.GONE
            viewHolder.goalCompleteIndicator.visibility = View.VISIBLE
            viewHolder.goalHelperText.text = context.getString(R.string.wohoo_reached_weekly_goal)
        }

        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                navigator.showFragment(GoalProgressFragment.newInstance())
            }
        })
    }


    class GoalRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.goal_progress_indicator)
        lateinit var goalProgressWheel: ProgressWheel
        @BindView(R.id.goal_complete_indicator)
        lateinit var goalCompleteIndicator: View
        @BindView(R.id.goal_row_helper_text)
        lateinit var goalHelperText: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
