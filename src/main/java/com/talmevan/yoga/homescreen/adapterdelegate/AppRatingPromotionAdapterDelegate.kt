/*
 * Renders the home-list card that asks the user to rate the app, for AppRatingPromotionRow items,
 * and handles what the user does on it. onCreateViewHolder inflates the card, and the holder binds
 * its views through ButterKnife. onBindViewHolder picks the prompt text from the row's subscribed
 * flag, hides the follow-up panel and attaches fresh listeners. Choosing a star rating reveals
 * either a good or a bad panel. The feedback and review buttons grant points, log analytics and a
 * Firebase completion code, then open email or the Play Store through the host fragment's
 * activity.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.content.Context
import android.support.v7.widget.AppCompatRatingBar
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.talmevan.yoga.R
import com.talmevan.yoga.adapter.model.AdapterItem
import com.talmevan.yoga.data2.UserSession
import com.talmevan.yoga.di.component.AppComponent
import com.talmevan.yoga.firebase.FirebaseWriter
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.AppRatingPromotionRow
import com.talmevan.yoga.navigation.FragmentNavigator
import com.talmevan.yoga.utils.DialogHelper
import com.talmevan.yoga.utils.IntentUtils
import com.talmevan.yoga.utils.StorageHelper
import com.calvora.analytics.AnalyticsTracker
import timber.log.Timber
import kotlin.math.roundToInt

class AppRatingPromotionAdapterDelegate(
        private val uiHelper: StorageHelper,
        private val navigator: FragmentNavigator,
        private val appComponent: AppComponent,
        private val homeTabFragment: HomeTabFragment) : com.hannesdorfmann.adapterdelegates3.AdapterDelegate<List<AdapterItem>>() {

    /**
     * These are filled in init from the constructor arguments and stay fixed for the delegate's
     * lifetime.
     */
    private val context: Context
    private val layoutInflater: LayoutInflater
    private val userSession: UserSession

    /**
     * The context must be assigned before LayoutInflater.from reads it, so this order matters.
     */
    init {
        context = uiHelper.context
        layoutInflater = LayoutInflater.from(context)
        userSession = appComponent.userSession
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // Passing attachToRoot as false leaves attaching the view to RecyclerView; the parent only
        // supplies layout params.
        val itemView = layoutInflater.inflate(R.layout.layout_home_app_rating_card, parent, false)
        return AppRatingPromotionViewHolder(itemView)
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vh = holder as AppRatingPromotionAdapterDelegate.AppRatingPromotionViewHolder
        // The cast holds because isForViewType routes only AppRatingPromotionRow positions here.
        val isPremium = (items[position] as AppRatingPromotionRow).subscribed
        // The non-premium text formats the same 3 points that recordPromptAction later grants, so
        // the two numbers must change together.
        vh.promotionTV.text = if (isPremium) context.getString(R.string.app_rating_request_premium_user)
        else context.getString(R.string.app_rating_request_for_kriya_points, 3)

        // Close records completion code 1 but grants no points. Feedback records code 2 and review
        // records code 3.
        vh.closeButton.setOnClickListener {
            AnalyticsTracker.logSuccessEvent("AppPromotion", 1)
            FirebaseWriter.saveAppRatingPromotionComplete(1)
        }
        // The panel is reset on every bind, so a recycled holder does not keep the panel from an
        // earlier rating.
        vh.ratingGoodBadContainer.visibility = View.GONE
        // A new listener is set on each bind and replaces the one left on a recycled holder.
        vh.ratingBar.setOnRatingBarChangeListener(RatingChangeListener(vh))

        vh.giveFeedbackButton.setOnClickListener {
                recordPromptAction()
                // When the fragment has no activity, the email is skipped, but the points and logs
                // are still recorded.
                homeTabFragment.activity?.let { IntentUtils.sendFeedbackEmail(it, userSession.userId) }
                AnalyticsTracker.logSuccessEvent("AppPromotion", 2)
                FirebaseWriter.saveAppRatingPromotionComplete(2)
        }

        vh.giveReviewButton.setOnClickListener {
            recordPromptAction()
            AnalyticsTracker.logSuccessEvent("AppPromotion", 3)
            FirebaseWriter.saveAppRatingPromotionComplete(3)
            homeTabFragment.activity?.let { DialogHelper.openPlayStore(it) }
        }
    }

    /**
     * Holds the holder it was created for, so it toggles only that card's panels.
     */
    private class RatingChangeListener(private val holder: AppRatingPromotionViewHolder) : RatingBar.OnRatingBarChangeListener {
        override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
            // ratingVal only feeds the Timber.i call; the branch below compares the raw float, so
            // only a full 5 shows the good panel.
            val ratingVal = rating.roundToInt()
            Timber.i("rating changed to - %d", ratingVal)
            holder.ratingGoodBadContainer.visibility = View.VISIBLE
            // For example, a rating of 4.5 shows the bad panel and hides the good one.
            if (rating >= 5) {
                holder.ratingGoodLL.visibility = View.VISIBLE
                holder.ratingBadLL.visibility = View.GONE
            } else {
                holder.ratingGoodLL.visibility = View.GONE
                holder.ratingBadLL.visibility = View.VISIBLE
            }
        }

    }

    // Grants the kriya points offered in the rating request
    private fun recordPromptAction() {
        FirebaseWriter.addKriyaPts(3)
    }

    /**
     * Claims every position whose item is an AppRatingPromotionRow.
     */
    override fun isForViewType(items: List<AdapterItem>, position: Int): Boolean {
        return items[position] is AppRatingPromotionRow
    }

    class AppRatingPromotionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        @BindView(R.id.rating_promotion_text) lateinit var promotionTV: TextView
        @BindView(R.id.rating_bar) lateinit var ratingBar: AppCompatRatingBar
        @BindView(R.id.close_promotion_button) lateinit var closeButton: ImageButton
        @BindView(R.id.rating_good_bad_container) lateinit var ratingGoodBadContainer: FrameLayout
        @BindView(R.id.rating_good_ll) lateinit var ratingGoodLL: LinearLayout
        @BindView(R.id.rating_bad_ll) lateinit var ratingBadLL: LinearLayout
        @BindView(R.id.give_review_button) lateinit var giveReviewButton: View
        @BindView(R.id.give_feedback_button) lateinit var giveFeedbackButton: View

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
