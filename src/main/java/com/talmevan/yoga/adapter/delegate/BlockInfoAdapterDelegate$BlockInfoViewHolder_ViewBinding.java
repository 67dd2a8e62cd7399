/*
 * Binds the two text views of a block row holder by looking each up by id in the row view as a
 * TextView. unbind clears them again so the holder no longer references the views.
 */
package com.talmevan.yoga.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class BlockInfoAdapterDelegate$BlockInfoViewHolder_ViewBinding implements Unbinder {
    private BlockInfoAdapterDelegate.BlockInfoViewHolder target;

    /**
     * Each lookup is required, so a layout missing either id fails when the holder is built.
     */
    public BlockInfoAdapterDelegate$BlockInfoViewHolder_ViewBinding(BlockInfoAdapterDelegate.BlockInfoViewHolder target, View source) {
        this.target = target;

        target.blockName = Utils.findRequiredViewAsType(source, R.id.block_name, "field 'blockName'", TextView.class);
        target.blockTime = Utils.findRequiredViewAsType(source, R.id.block_time, "field 'blockTime'", TextView.class);
    }

    @Override
    public void unbind() {
        BlockInfoAdapterDelegate.BlockInfoViewHolder target = this.target;
        // A second unbind call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.blockName = null;
        target.blockTime = null;
    }
}
