/*
 * Renders BlockInfo items as rows in a RecyclerView list of mixed AdapterItem values.
 * isForViewType claims positions holding a BlockInfo, onCreateViewHolder inflates the block row
 * layout, and onBindViewHolder fills the name and time fields. Binding casts the item and the
 * holder without checks, so it relies on the delegate manager having matched the position through
 * isForViewType first.
 */
package com.talmevan.yoga.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.model.AdapterItem;
import com.talmevan.yoga.adapter.model.BlockInfo;
import com.talmevan.yoga.utils.StringUtils;

import java.util.List;

public class BlockInfoAdapterDelegate extends AdapterDelegate<List<AdapterItem>> {
    class BlockInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.block_name)
        TextView blockName;
        @BindView(R.id.block_time)
        TextView blockTime;

        BlockInfoViewHolder(View view) {
            super(view);
            // Fills blockName and blockTime through the companion binding class, so a layout
            // missing either id fails here.
            ButterKnife.bind(this, view);
        }
    }

    private LayoutInflater inflater;

    public BlockInfoAdapterDelegate(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    protected boolean isForViewType(List<AdapterItem> items, int position) {
        return items.get(position) instanceof BlockInfo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the actual attachment to the RecyclerView.
        return new BlockInfoViewHolder(inflater.inflate(R.layout.layout_block_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<AdapterItem> items, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        BlockInfo blockInfo = (BlockInfo) items.get(position);
        BlockInfoViewHolder blockInfoViewHolder = (BlockInfoViewHolder) viewHolder;
        blockInfoViewHolder.blockName.setText(blockInfo.getName());
        String time = StringUtils.formatDuration(blockInfo.getDuration());
        // The formatted duration and the pose count, turned into a string by concatenating with an
        // empty string, fill the two placeholders of the separator resource string.
        blockInfoViewHolder.blockTime.setText(inflater.getContext().getString(R.string.x_seperator_y_poses, time, "" + blockInfo.getPoseCount()));
    }
}
