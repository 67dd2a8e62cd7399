package com.talmevan.yoga.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talmevan.yoga.R;

public class ClassDetailsRecyclerViewAdapter$PoseItemViewHolder_ViewBinding implements Unbinder {
  private ClassDetailsRecyclerViewAdapter.PoseItemViewHolder target;

  public ClassDetailsRecyclerViewAdapter$PoseItemViewHolder_ViewBinding(ClassDetailsRecyclerViewAdapter.PoseItemViewHolder target,
      View source) {
    this.target = target;

    target.thumbnail = butterknife.a.b.a(source, R.id.pose_item_thumbnail, "field 'thumbnail'", ImageView.class);
    target.blockIcon = butterknife.a.b.a(source, R.id.block_icon, "field 'blockIcon'", ImageView.class);
    target.poseName = butterknife.a.b.a(source, R.id.pose_item_posename, "field 'poseName'", TextView.class);
    target.poseTime = butterknife.a.b.a(source, R.id.pose_item_time, "field 'poseTime'", TextView.class);
  }

}
