/*
 * Shows the poses of one block as a vertical list. onCreate reads the block id from the intent,
 * falling back to 1. It binds the views and loads that block's SessionSettings rows from
 * appComponent.yogaDao. The rows become one block-info header followed by one pose item per row,
 * shown through a delegation adapter. loadBlockDetails must run before setupRecyclerView, because
 * displayItems is lateinit and the adapter reads it.
 */
package com.talmevan.yoga.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter
import com.talmevan.yoga.R
import com.talmevan.yoga.adapter.AdapterConverters
import com.talmevan.yoga.adapter.delegate.BlockInfoAdapterDelegate
import com.talmevan.yoga.adapter.delegate.PoseAdapterDelegate
import com.talmevan.yoga.adapter.model.AdapterItem
import com.calvora.yogadb.model.SessionSettings
import java.util.ArrayList

class BlockActivity : BaseActivity() {

    companion object {
        private val TAG = "BlockActivity"
        private val EXTRA_BLOCK_ID = "yogaBlockId"
        /**
         * Builds the intent that opens this screen for a block; onCreate reads the id back from
         * the same extra key.
         */
        fun createIntent(blockId: Int, context: Context): Intent {
            val intent = Intent(context, BlockActivity::class.java)
            intent.putExtra(EXTRA_BLOCK_ID, blockId)
            return intent
        }
    }

    @BindView(R.id.block_details_rv)
    lateinit var blockDetailsRV: RecyclerView

    private var blockId: Int = 0
    private lateinit var displayItems: List<AdapterItem>

    override fun getTitleText(): String {
        return getString(R.string.block_details)
    }

    override fun getScreenName(): String {
        return BlockActivity.TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block)
        blockId = intent.getIntExtra(EXTRA_BLOCK_ID, 1)
        // Binding must come before setupRecyclerView, which uses blockDetailsRV.
        ButterKnife.bind(this)

        // Swapping these two calls would read the uninitialized lateinit displayItems and throw.
        loadBlockDetails()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        blockDetailsRV.layoutManager = LinearLayoutManager(this)
        blockDetailsRV.adapter = BlockDetailsAdapter(this, displayItems)
    }

    /**
     * Sends each item to either the block-info delegate or the pose delegate. The casts let both
     * be registered on a manager typed for List<AdapterItem>. Items are set once, at construction.
     */
    private inner class BlockDetailsAdapter(activity: Activity, dataItems: List<AdapterItem>) : ListDelegationAdapter<List<AdapterItem>>() {
        init {
            delegatesManager.addDelegate(BlockInfoAdapterDelegate(activity.layoutInflater) as AdapterDelegate<List<AdapterItem>>)
                    .addDelegate(PoseAdapterDelegate(activity, dataManager) as AdapterDelegate<List<AdapterItem>>)

            setItems(dataItems)
        }
    }

    private fun loadBlockDetails() {
        val yogaDbManager = appComponent.yogaDao
        val blockDetails = yogaDbManager.getBlockPoses(blockId)
        displayItems = buildDisplayItems(blockDetails)
    }

    /**
     * The header is built from the first row and the total row count. For example, 3 rows give 4
     * items: header(row0, 3), pose0, pose1, pose2. An empty list gives no header and no items.
     */
    private fun buildDisplayItems(blockDetails: List<SessionSettings>): List<AdapterItem> {
        // Size plus one fits the header and every pose.
        val fullList = ArrayList<AdapterItem>(blockDetails.size + 1)
        var entryAdded = false

        for (set in blockDetails) {
            if (!entryAdded) {
                entryAdded = true
                fullList.add(AdapterConverters.toBlockInfo(set, blockDetails.size))
            }
            fullList.add(AdapterConverters.toPoseInfo(set))
        }

        return fullList
    }
}
