/*
 * Wires the seven views of one class row in the program preview timeline into its
 * ProgramClassDetailsViewHolder by resource id, and clears them again in unbind. The constructor
 * must run before unbind, and unbind can succeed only once because it nulls the stored target.
 */
package com.talmevan.yoga.programs.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.view.TextViewPlus;

public class ProgramPreviewRecyclerViewAdapter$ProgramClassDetailsViewHolder_ViewBinding implements Unbinder {
  private ProgramPreviewRecyclerViewAdapter.ProgramClassDetailsViewHolder target;

  /**
   * Each lookup throws, quoting the field name, if source lacks the id; the pipes and circle stay
   * plain Views, while the four text fields are checked and cast to TextViewPlus.
   */
  public ProgramPreviewRecyclerViewAdapter$ProgramClassDetailsViewHolder_ViewBinding(ProgramPreviewRecyclerViewAdapter.ProgramClassDetailsViewHolder target, View source) {
    this.target = target;

    target.topPipe = Utils.findRequiredView(source, R.id.topPipe, "field 'topPipe'");
    target.circle = Utils.findRequiredView(source, R.id.circleImage, "field 'circle'");
    target.dayTitle = Utils.findRequiredViewAsType(source, R.id.dayTitle, "field 'dayTitle'", TextViewPlus.class);
    target.dayOfClass = Utils.findRequiredViewAsType(source, R.id.dayOfClass, "field 'dayOfClass'", TextViewPlus.class);
    target.programClassName = Utils.findRequiredViewAsType(source, R.id.programClassName, "field 'programClassName'", TextViewPlus.class);
    target.programClassTime = Utils.findRequiredViewAsType(source, R.id.programClassTime, "field 'programClassTime'", TextViewPlus.class);
    target.bottomPipe = Utils.findRequiredView(source, R.id.bottomPipe, "field 'bottomPipe'");
  }

  @Override
  public void unbind() {
    ProgramPreviewRecyclerViewAdapter.ProgramClassDetailsViewHolder target = this.target;
    // A null target means the bindings were already released, so a second unbind call fails here
    // and does not touch the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPipe = null;
    target.circle = null;
    target.dayTitle = null;
    target.dayOfClass = null;
    target.programClassName = null;
    target.programClassTime = null;
    target.bottomPipe = null;
  }
}
