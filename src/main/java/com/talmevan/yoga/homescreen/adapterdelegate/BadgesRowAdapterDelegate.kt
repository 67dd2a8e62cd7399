/*
 * Renders the home-list badge progress row for BadgesRow items. It shows the current badge's name
 * and image, how many classes remain until the next level, and a progress wheel. Wheel colors are
 * resolved once in init. Each bind asks BadgeRules for the badge, remaining classes and level
 * percentage, all from the row's classCount. Tapping the row asks the host fragment to open the
 * user's badges.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.talmevan.yoga.R
import com.talmevan.yoga.adapter.model.AdapterItem
import com.talmevan.yoga.badge.BadgeRules
import com.talmevan.yoga.di.component.AppComponent
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.BadgesRow
import com.talmevan.yoga.progressWheel.ProgressWheel
import com.talmevan.yoga.utils.StorageHelper

class BadgesRowAdapterDelegate(
        private val uiHelper: StorageHelper,
        private val appComponent: AppComponent,
        private val homeTabFragment: HomeTabFragment) : com.hannesdorfmann.adapterdelegates3.AdapterDelegate<List<AdapterItem>>() {

    private val context: Context
    private val badgeRules: BadgeRules
    private val layoutInflater: LayoutInflater

    /**
     * These hold color ints resolved once, not resource ids, so the bind step can apply them
     * directly.
     */
    private val levelOneColor : Int
    private val levelTwoColor : Int
    private val levelThreeColor : Int


    init {
        context = uiHelper.context
        layoutInflater = LayoutInflater.from(context)
        levelOneColor = ContextCompat.getColor(context, R.color.progress_bar_level_one_color)
        levelTwoColor = ContextCompat.getColor(context, R.color.progress_bar_level_two_color)
        levelThreeColor = ContextCompat.getColor(context, R.color.progress_bar_level_three_color)
        badgeRules = appComponent.badgeRules
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val itemView = layoutInflater.inflate(R.layout.layout_home_progress_row, parent, false)
        return BadgesRowViewHolder(itemView)
    }

    /**
     * When badgeCount is 0 or less nothing is rebound, so a recycled holder keeps the previous title,
     * image, wheel and click listener.
     */
    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vh = holder as BadgesRowViewHolder

        // The cast holds because isForViewType routes only BadgesRow positions here.
        val badgesRow = items[position] as BadgesRow
        if (badgesRow.badgeCount > 0) {
            // All shown values come from classCount; badgeCount only gates the update.
            val classesRemaining = badgeRules.getClassesRemaining(badgesRow.classCount)
            val currentBadge = badgeRules.getBadgeForCount(badgesRow.classCount)
            val levelPts = badgeRules.getLevelProgress(badgesRow.classCount)
            vh.badgeTitle.text = currentBadge.getName()
            // classesRemaining serves both to choose the plural form and as the number formatted
            // into the text.
            vh.badgeHelpText.text = context.resources.getQuantityString(R.plurals.more_classes_level_up, classesRemaining, classesRemaining)
            // lowercase() uses the root locale; the lowercased badge name must resolve to a
            // drawable.
            vh.badgeImageView.setImageResource(uiHelper.getDrawableId(currentBadge.name.lowercase()))

            val badgeProgressWheel = vh.badgeProgressWheel
            // Converts the percentage to wheel degrees with integer math: 25 gives 90, and 33
            // gives 11880 / 100 = 118.
            badgeProgressWheel.setProgress(levelPts * 360 / 100)
            badgeProgressWheel.text = levelPts.toString() + "%"
            // A value of 50 or less uses level one, 51 to 99 uses level two, and 100 or more uses
            // level three.
            badgeProgressWheel.setBarColor(if (levelPts <= 50) levelOneColor else if (levelPts < 100) levelTwoColor else levelThreeColor)

            // The listener is set anew only when badgeCount is positive.
            vh.itemView.setOnClickListener {
                homeTabFragment.openUserBadges()
            }
        }
    }

    /**
     * Claims every position whose item is a BadgesRow.
     */
    override fun isForViewType(items: List<AdapterItem>, position: Int): Boolean {
        return items[position] is BadgesRow
    }

    /**
     * Views are bound once, when the holder is created, and are reused across binds.
     */
    class BadgesRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        @BindView(R.id.progress_title) lateinit var badgeTitle: TextView
        @BindView(R.id.row_progress_helper_text) lateinit var badgeHelpText: TextView
        @BindView(R.id.progress_icon) lateinit var badgeImageView: ImageView
        @BindView(R.id.progress_value_indicator) lateinit var badgeProgressWheel: ProgressWheel

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
