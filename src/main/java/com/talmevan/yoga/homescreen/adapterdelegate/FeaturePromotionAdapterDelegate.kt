/*
 * Renders a promotion row for a home-screen RecyclerView built from adapter delegates. The
 * delegate claims FeatureRow items and inflates the promotion layout into a holder. On each bind
 * it sets the image and text from the row and wires both buttons. The checkout button only calls
 * into the fragment. The close button writes a preference before asking the fragment to drop this
 * exact row object, so removal is left to the fragment's list.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.talmevan.yoga.R
import com.talmevan.yoga.adapter.model.AdapterItem
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.FeatureRow
import com.talmevan.yoga.preferences.AppPreferences
import com.talmevan.yoga.utils.StorageHelper

/**
 * Shows a FeatureRow. The checkout button hands off to the home fragment's
 * openMeditationProgram(). The close button stores a preference and then removes this row.
 */
class FeaturePromotionAdapterDelegate(private val uiHelper: StorageHelper, private val homeTabFragment: HomeTabFragment) : AdapterDelegate<List<AdapterItem>>() {
    /**
     * Both the context and the inflater come from the StorageHelper passed in, so every holder is
     * inflated with that context rather than the parent's.
     */
    val context: Context = uiHelper.context
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun isForViewType(items: List<AdapterItem>, i: Int): Boolean {
        // onBindViewHolder casts the item to FeatureRow unchecked, so that cast depends
        // on this check.
        return items[i] is FeatureRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself; parent is
        // still passed so the layout's own layout params are applied.
        val v = layoutInflater.inflate(R.layout.layout_feature_promotion_home, parent, false)
        return FeaturePromotionViewHolder(v)
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val viewHolder = holder as FeaturePromotionViewHolder
        val featureRow = items[position] as FeatureRow

        viewHolder.promotionIV.setImageResource(featureRow.imageResId)
        viewHolder.promotionTV.setText(featureRow.featureText)


        // Listeners are set on every bind and replace those from the previous item when a holder
        // is recycled, so each click acts on the row bound now.
        viewHolder.featureCheckoutButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                homeTabFragment.openMeditationProgram()
            }
        })
        viewHolder.closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Writes 1 under MEDITATION_PROGRAM_PROMOTION, then removes the row by passing the
                // FeatureRow captured at bind time, not a position.
                val preferenceUtil = AppPreferences(context)
                preferenceUtil.setPreferenceValue(AppPreferences.Preference.MEDITATION_PROGRAM_PROMOTION, 1)
                homeTabFragment.removeRow(featureRow)
            }
        })
    }

    class FeaturePromotionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.feature_promotion_iv)
        lateinit var promotionIV: ImageView
        @BindView(R.id.feature_promotion_text)
        lateinit var promotionTV: TextView
        @BindView(R.id.feature_check_out_button)
        lateinit var featureCheckoutButton: View
        @BindView(R.id.close_promotion_button)
        lateinit var closeButton: ImageButton

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
