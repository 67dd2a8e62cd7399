/*
 * Fills the promotion holder's four view fields by id from the inflated item view, and runs when
 * the holder's init calls ButterKnife.bind().
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.talmevan.yoga.R

// ButterKnife.bind() finds this class by the holder's binary name plus "_ViewBinding".
class `FeaturePromotionAdapterDelegate$FeaturePromotionViewHolder_ViewBinding`(target: FeaturePromotionAdapterDelegate.FeaturePromotionViewHolder, source: View) : Unbinder {
    private var target: FeaturePromotionAdapterDelegate.FeaturePromotionViewHolder? = target

    init {
        // Each lookup throws if the id is absent from source, and the AsType variant also checks
        // the view's class; the quoted field name is only used in that error message.
        target.promotionIV = Utils.findRequiredViewAsType(source, R.id.feature_promotion_iv, "field 'promotionIV'", ImageView::class.java)
        target.promotionTV = Utils.findRequiredViewAsType(source, R.id.feature_promotion_text, "field 'promotionTV'", TextView::class.java)
        target.featureCheckoutButton = Utils.findRequiredView(source, R.id.feature_check_out_button, "field 'featureCheckoutButton'")
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_promotion_button, "field 'closeButton'", ImageButton::class.java)
    }

    override fun unbind() {}
}
