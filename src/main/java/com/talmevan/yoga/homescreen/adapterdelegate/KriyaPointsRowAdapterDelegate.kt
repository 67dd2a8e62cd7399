/*
 * Renders the home-screen points row. The delegate claims KriyaPointsRow items, and on bind
 * formats the count into a value text and a matching singular or plural unit. Tapping the row logs
 * a debug line and opens KriyaStoreFragment through the navigator.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import timber.log.Timber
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
import com.talmevan.yoga.fragment.dialog.KriyaStoreFragment
import com.talmevan.yoga.homescreen.displayitem.KriyaPointsRow
import com.talmevan.yoga.navigation.FragmentNavigator
import com.talmevan.yoga.utils.StorageHelper

class KriyaPointsRowAdapterDelegate(private val uiHelper: StorageHelper, private val navigator: FragmentNavigator) : AdapterDelegate<List<AdapterItem>>() {
    private val context: Context = uiHelper.context
    /**
     * The inflater is taken from the StorageHelper's context, which must be set on the line above
     * first.
     */
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun isForViewType(items: List<AdapterItem>, i: Int): Boolean {
        val data = items[i]
        return data is KriyaPointsRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = layoutInflater.inflate(R.layout.layout_home_kriya_points, parent, false)
        return KriyaPointsRowViewHolder(v)
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val viewHolder = holder as KriyaPointsRowViewHolder
        val data = items[position] as KriyaPointsRow

        // The count goes through the int_to_string resource format rather than toString(), so its
        // text depends on that resource.
        viewHolder.rowValue.text = context.getString(R.string.int_to_string, data.count)
        // Here the count only selects the plural form and no format arguments are passed; the
        // number itself is shown by rowValue.
        viewHolder.rowUnit.text = context.resources.getQuantityString(R.plurals.points, data.count)

        // The listener is set on the whole item view and replaced on every bind; the handler reads
        // nothing from the row.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("moving user to kriya store screen")
                navigator.showFragment(KriyaStoreFragment.newInstance(0))
            }
        })
    }

    class KriyaPointsRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.row_stats_value)
        lateinit var rowValue: TextView
        @BindView(R.id.row_stats_unit)
        lateinit var rowUnit: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
