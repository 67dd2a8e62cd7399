package com.talmevan.yoga.homescreen.adapterdelegate

import android.support.v7.widget.AppCompatRatingBar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.talmevan.yoga.R

// Named after the holder's binary class name so that ButterKnife can find it at runtime.
class `AppRatingPromotionAdapterDelegate$AppRatingPromotionViewHolder_ViewBinding`(target: AppRatingPromotionAdapterDelegate.AppRatingPromotionViewHolder, view: View) : Unbinder {

    private var target: AppRatingPromotionAdapterDelegate.AppRatingPromotionViewHolder? = null

    init {
        this.target = target
        target.promotionTV = Utils.findRequiredViewAsType(view, R.id.rating_promotion_text, "field 'promotionTV'", TextView::class.java)
        target.ratingBar = Utils.findRequiredViewAsType(view, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar::class.java)
        target.closeButton = Utils.findRequiredViewAsType(view, R.id.close_promotion_button, "field 'closeButton'", ImageButton::class.java)
        target.ratingGoodBadContainer = Utils.findRequiredViewAsType(view, R.id.rating_good_bad_container, "field 'ratingGoodBadContainer'", FrameLayout::class.java)
        target.ratingGoodLL = Utils.findRequiredViewAsType(view, R.id.rating_good_ll, "field 'ratingGoodLL'", LinearLayout::class.java)
        target.ratingBadLL = Utils.findRequiredViewAsType(view, R.id.rating_bad_ll, "field 'ratingBadLL'", LinearLayout::class.java)
        target.giveReviewButton = Utils.findRequiredView(view, R.id.give_review_button, "field 'giveReviewButton'")
        target.giveFeedbackButton = Utils.findRequiredView(view, R.id.give_feedback_button, "field 'giveFeedbackButton'")
    }

    // The holder's views are lateinit and cannot be cleared; only the reference to the holder is released.
    override fun unbind() {
        target = null
    }

}
