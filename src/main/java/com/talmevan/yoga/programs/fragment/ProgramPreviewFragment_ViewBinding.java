/*
 * Links the three view fields of ProgramPreviewFragment to views in the inflated layout and clears
 * them afterwards. ButterKnife.bind creates this binder, and its constructor finds each view by id
 * and type. unbind nulls those fields and may run only once.
 */
package com.talmevan.yoga.programs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class ProgramPreviewFragment_ViewBinding implements Unbinder {
  private ProgramPreviewFragment target;

  public ProgramPreviewFragment_ViewBinding(ProgramPreviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.programPreviewRecyclerView = Utils.findRequiredViewAsType(source, R.id.program_preview_rv, "field 'programPreviewRecyclerView'", RecyclerView.class);
    target.startProgramLL = Utils.findRequiredViewAsType(source, R.id.start_program_ll, "field 'startProgramLL'", LinearLayout.class);
    target.programLockIcon = Utils.findRequiredViewAsType(source, R.id.program_lock_icon, "field 'programLockIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProgramPreviewFragment target = this.target;
    // The target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programPreviewRecyclerView = null;
    target.startProgramLL = null;
    target.programLockIcon = null;
  }
}
