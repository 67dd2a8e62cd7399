/*
 * Binds a ClassProgressRow into the next-class card of a delegate-based RecyclerView adapter.
 * isForViewType claims rows holding a ClassProgressRow, and onCreateViewHolder inflates the card
 * layout once per holder. onBindViewHolder fills the title, helper text, image and click target
 * from the item each time a holder is reused. The context and inflater come from the StorageHelper
 * once, at construction, and are shared by every holder this delegate creates.
 */
package com.talmevan.yoga.homescreen.adapterdelegate

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.talmevan.yoga.R
import com.talmevan.yoga.activity.HomeActivity
import com.talmevan.yoga.adapter.model.AdapterItem
import com.talmevan.yoga.homescreen.HomeTabFragment
import com.talmevan.yoga.homescreen.displayitem.ClassProgressRow
import com.talmevan.yoga.navigation.FragmentNavigator
import com.talmevan.yoga.utils.StorageHelper
import com.talmevan.yoga.view.TextViewPlus

/**
 * Renders a ClassProgressRow as the home screen's next-class card; the click handler opens class
 * detail through the fragment's HomeActivity.
 */
class NextClassRowAdapterDelegate(private val uiHelper: StorageHelper, private val navigator: FragmentNavigator, private val homeTabFragment: HomeTabFragment) : AdapterDelegate<List<AdapterItem>>() {

    private val context: Context = uiHelper.context

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    class NextClassRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.home_text) internal lateinit var homeText: TextViewPlus

        @BindView(R.id.class_helper_text) internal lateinit var currentClassHelperText: TextViewPlus

        @BindView(R.id.class_image) internal lateinit var classImage: ImageView

        // ButterKnife.bind fills the three lateinit views through the matching _ViewBinding class.
        // It fails if the inflated layout lacks any of the ids, and reading a view before this
        // runs would throw.
        init {
            ButterKnife.bind(this, itemView)
        }
    }

    override fun isForViewType(items: List<AdapterItem>, position: Int): Boolean {
        return items[position] is ClassProgressRow
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val rootView = layoutInflater.inflate(R.layout.layout_home_next_class, parent, false)
        return NextClassRowViewHolder(rootView)
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Both casts hold only if this holder was built by this delegate for a row that passed the
        // ClassProgressRow check.
        val nextClassRowViewHolder = holder as NextClassRowViewHolder
        val item = items[position] as ClassProgressRow

        // Only class index 0 of the program with id 1 gets the fixed start text. Index 0 of any
        // other program, or any later index, gets the next text formatted with the program name.
        if (item.userStats.getCurrentProgramClassIndex() == 0 && item.currentProgram.programId == 1) {
            nextClassRowViewHolder.homeText.setText(R.string.home_text_start)
        } else {
            nextClassRowViewHolder.homeText.setText(context.getString(R.string.home_text_next, item.currentProgram.programName))
        }


        val helperText = context.getString(R.string.current_class_helper_text, item.currentClass.duration, item.currentClass.level)
        nextClassRowViewHolder.currentClassHelperText.setText(helperText)

        // Large variant of the class picture, looked up by resource name
        val imageRes = uiHelper.getDrawableId(item.currentClass.backgroundImage + "_big")
        // Only a nonzero drawable id is applied to the image view.
        if (imageRes != 0) {
            nextClassRowViewHolder.classImage.setImageResource(imageRes)
        }

        // The listener is set on each bind, replacing the one from the holder's previous item. The
        // activity is read at click time, not at bind time, so a fragment with no activity at that
        // moment makes the click do nothing.
        nextClassRowViewHolder.itemView.setOnClickListener {
            val homeActivity = homeTabFragment.activity as HomeActivity?
            homeActivity?.openClassDetail(item.currentClass.classId, item.currentProgram.programId)
        }

    }
}
