/*
 * Renders the home-screen promotion row that invites the user to connect Google Fit, as one
 * delegate of a delegate-based list adapter. It claims any position holding a
 * GoogleFitIntegrationRow, inflates the shared feature-promotion layout and fills it with the
 * Google Fit icon and strings on every bind. Both buttons ask the hosting HomeTabFragment to drop
 * that row. The close button first stores a dismissed flag in PromoPreferences, while the connect
 * button removes the row only when GoogleFitManager.connect returns true.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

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
import com.talmevan.yoga.adapter.displayitem.DisplayItem
import com.talmevan.yoga.di.component.CalvoRaComponent
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.GoogleFitIntegrationRow
import com.talmevan.yoga.googlefit.GoogleFitManager
import com.talmevan.yoga.preferences.PreferenceKey
import com.talmevan.yoga.preferences.PromoPreferences
import com.talmevan.yoga.utils.ContextUtils

class GoogleFitIntegrationAdapterDelegate(
    private val contextUtils: ContextUtils, private val calvoRaComponent: CalvoRaComponent,
    private val homeTabFragment: HomeTabFragment
) : AdapterDelegate<List<DisplayItem>>() {

    val context = contextUtils.context
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Fetched once when the delegate is built, so every bound row shares this one manager
     * instance.
     */
    private val googleFitManager: GoogleFitManager = calvoRaComponent.provideGoogleFitManager()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        val view =
                layoutInflater.inflate(R.layout.layout_feature_promotion_home, parent, false)
        return GoogleFitIntegrationAdapterDelegate.FeaturePromotionViewHolder(view)
    }

    override fun onBindViewHolder(items: List<DisplayItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Both casts depend on isForViewType having matched this position, and payloads are
        // ignored, so each bind rewrites every view.
        val viewHolder = holder as FeaturePromotionViewHolder

        val googleFitRow = items[position] as GoogleFitIntegrationRow

        viewHolder.promotionIV.setImageResource(R.drawable.icon_google_fit)
        viewHolder.promotionTV.text = context.getString(R.string.google_fit_integrate_text)
        viewHolder.featureCheckoutButton.text = context.getString(R.string.connect_to_google_fit)

        // Listeners are replaced on each bind, so a recycled holder captures the row it currently
        // shows rather than an earlier one.
        viewHolder.featureCheckoutButton.setOnClickListener {
            // When the fragment has no activity, the click does nothing.
            homeTabFragment.activity?.let { activity ->
                if (googleFitManager.connect(activity, true)) {
                    homeTabFragment.removeRowFromList(googleFitRow)
                }
            }
        }

        viewHolder.closeButton.setOnClickListener {
            PromoPreferences(context)
                .setBoolean(PreferenceKey.GOOGLE_FIT_PROMO_CLOSED, true)
            homeTabFragment.removeRowFromList(googleFitRow)
        }
    }

    override fun isForViewType(items: List<DisplayItem>, position: Int): Boolean {
        return items[position] is GoogleFitIntegrationRow
    }

    class FeaturePromotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.feature_promotion_iv)
        lateinit var promotionIV: ImageView
        @BindView(R.id.feature_promotion_text)
        lateinit var promotionTV: TextView
        @BindView(R.id.feature_check_out_button)
        lateinit var featureCheckoutButton: TextView
        @BindView(R.id.close_promotion_button)
        lateinit var closeButton: ImageButton

        init {
            // Fills the lateinit fields from the view, and reading any of them before this runs
            // throws.
            ButterKnife.bind(this, view)
        }
    }
}
