/*
 * Looks up the nine views of one program list item and assigns them to a ProgramsViewHolder, then
 * nulls them on unbind. The image and text fields are checked and cast to their widget types. The
 * two buttons and the lock icon stay plain Views, since ProgramsAdapter only sets their visibility
 * and click listeners. Unbind works once; clearing the target makes any later call throw.
 */
package com.talmevan.yoga.programs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class ProgramsAdapter$ProgramsViewHolder_ViewBinding implements Unbinder {
  private ProgramsAdapter.ProgramsViewHolder target;

  public ProgramsAdapter$ProgramsViewHolder_ViewBinding(ProgramsAdapter.ProgramsViewHolder target,
      View source) {
    this.target = target;

    target.programImage = Utils.findRequiredViewAsType(source, R.id.programImage, "field 'programImage'", ImageView.class);
    target.programName = Utils.findRequiredViewAsType(source, R.id.programName, "field 'programName'", TextView.class);
    target.programLevel = Utils.findRequiredViewAsType(source, R.id.programLevel, "field 'programLevel'", TextView.class);
    target.programClassTime = Utils.findRequiredViewAsType(source, R.id.programClassTime, "field 'programClassTime'", TextView.class);
    target.programClassCount = Utils.findRequiredViewAsType(source, R.id.programClassCount, "field 'programClassCount'", TextView.class);
    target.programDescription = Utils.findRequiredViewAsType(source, R.id.programDescription, "field 'programDescription'", TextView.class);
    target.previewProgramButton = Utils.findRequiredView(source, R.id.previewProgramButton, "field 'previewProgramButton'");
    target.enrolledProgramButton = Utils.findRequiredView(source, R.id.enrolledProgramButton, "field 'enrolledProgramButton'");
    // The layout id is programLockIcon while the field is lockIcon; the error message quotes the
    // field name, not the id.
    target.lockIcon = Utils.findRequiredView(source, R.id.programLockIcon, "field 'lockIcon'");
  }

  @Override
  public void unbind() {
    ProgramsAdapter.ProgramsViewHolder target = this.target;
    // The first unbind clears target, so a repeated call fails here instead of nulling fields on a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programImage = null;
    target.programName = null;
    target.programLevel = null;
    target.programClassTime = null;
    target.programClassCount = null;
    target.programDescription = null;
    target.previewProgramButton = null;
    target.enrolledProgramButton = null;
    target.lockIcon = null;
  }
}
