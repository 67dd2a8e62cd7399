/*
 * Binds the thumbnail, block icon, name and time views of a pose row holder by id, typing the
 * first two as ImageView and the last two as TextView. unbind clears all four again.
 */
package com.talmevan.yoga.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class PoseAdapterDelegate$PoseItemViewHolder_ViewBinding implements Unbinder {
    private PoseAdapterDelegate.PoseItemViewHolder target;

    /**
     * Every lookup is required, so a layout missing any of the four ids fails when the holder is
     * built.
     */
    public PoseAdapterDelegate$PoseItemViewHolder_ViewBinding(PoseAdapterDelegate.PoseItemViewHolder target, View source) {
        this.target = target;

        target.poseThumbnail = Utils.findRequiredViewAsType(source, R.id.pose_item_thumbnail, "field 'poseThumbnail'", ImageView.class);
        target.blockIcon = Utils.findRequiredViewAsType(source, R.id.block_icon, "field 'blockIcon'", ImageView.class);
        target.poseName = Utils.findRequiredViewAsType(source, R.id.pose_item_posename, "field 'poseName'", TextView.class);
        target.poseTime = Utils.findRequiredViewAsType(source, R.id.pose_item_time, "field 'poseTime'", TextView.class);
    }

    @Override
    public void unbind() {
        PoseAdapterDelegate.PoseItemViewHolder target = this.target;
        // Guards against a second unbind, which would find target already null and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.poseThumbnail = null;
        target.blockIcon = null;
        target.poseName = null;
        target.poseTime = null;
    }
}
