/*
 * Attaches the single count label of the total-classes row to its holder and detaches it on
 * unbind.
 */
package com.talmevan.yoga.programs.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.view.TextViewPlus;

public class ProgramPreviewRecyclerViewAdapter$ProgramPreviewTotalClassesHeaderViewHolder_ViewBinding implements Unbinder {
  private ProgramPreviewRecyclerViewAdapter.ProgramPreviewTotalClassesHeaderViewHolder target;

  public ProgramPreviewRecyclerViewAdapter$ProgramPreviewTotalClassesHeaderViewHolder_ViewBinding(ProgramPreviewRecyclerViewAdapter.ProgramPreviewTotalClassesHeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no totalClassesInProgram or it is not a TextViewPlus; the
    // holder sets this label's text right after binding.
    target.totalClassesInProgram = Utils.findRequiredViewAsType(source, R.id.totalClassesInProgram, "field 'totalClassesInProgram'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    ProgramPreviewRecyclerViewAdapter.ProgramPreviewTotalClassesHeaderViewHolder target = this.target;
    // The target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalClassesInProgram = null;
  }
}
