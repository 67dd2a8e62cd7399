/*
 * Fills the four widgets of a pose row holder from its inflated view by id, then clears them again
 * on unbind. The constructor looks up each view and assigns it directly into the holder's
 * package-visible fields. Unbind may run only once.
 */
package com.talmevan.yoga.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class ClassDetailsRecyclerViewAdapter$PoseItemViewHolder_ViewBinding implements Unbinder {
  private ClassDetailsRecyclerViewAdapter.PoseItemViewHolder target;

  public ClassDetailsRecyclerViewAdapter$PoseItemViewHolder_ViewBinding(ClassDetailsRecyclerViewAdapter.PoseItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.pose_item_thumbnail, "field 'thumbnail'", ImageView.class);
    target.blockIcon = Utils.findRequiredViewAsType(source, R.id.block_icon, "field 'blockIcon'", ImageView.class);
    target.poseName = Utils.findRequiredViewAsType(source, R.id.pose_item_posename, "field 'poseName'", TextView.class);
    target.poseTime = Utils.findRequiredViewAsType(source, R.id.pose_item_time, "field 'poseTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassDetailsRecyclerViewAdapter.PoseItemViewHolder target = this.target;
    // Because target was nulled on the first call, a second unbind throws here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.blockIcon = null;
    target.poseName = null;
    target.poseTime = null;
  }
}
