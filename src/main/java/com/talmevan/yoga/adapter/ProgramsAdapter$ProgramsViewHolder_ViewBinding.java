/*
 * Connects the fields of a ProgramsViewHolder to the views in its row layout, and disconnects them
 * later. The constructor looks up each view by id in the given source view and stores it in the
 * matching holder field. The image and text views are cast to their types, while the two buttons
 * and the lock icon are kept as plain Views. unbind nulls every field and can succeed only once.
 */
package com.talmevan.yoga.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class ProgramsAdapter$ProgramsViewHolder_ViewBinding implements Unbinder {
    private ProgramsAdapter.ProgramsViewHolder target;

    public ProgramsAdapter$ProgramsViewHolder_ViewBinding(ProgramsAdapter.ProgramsViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source view or the view has
        // the wrong type; the quoted field name is used in that error message.
        target.programImage = Utils.findRequiredViewAsType(source, R.id.programImage, "field 'programImage'", ImageView.class);
        target.programName = Utils.findRequiredViewAsType(source, R.id.programName, "field 'programName'", TextView.class);
        target.programLevel = Utils.findRequiredViewAsType(source, R.id.programLevel, "field 'programLevel'", TextView.class);
        target.programClassTime = Utils.findRequiredViewAsType(source, R.id.programClassTime, "field 'programClassTime'", TextView.class);
        target.programClassCount = Utils.findRequiredViewAsType(source, R.id.programClassCount, "field 'programClassCount'", TextView.class);
        target.programDescription = Utils.findRequiredViewAsType(source, R.id.programDescription, "field 'programDescription'", TextView.class);
        // No type check here, because these fields are declared only as View.
        target.startProgramButton = Utils.findRequiredView(source, R.id.startProgramButton, "field 'startProgramButton'");
        target.enrolledProgramButton = Utils.findRequiredView(source, R.id.enrolledProgramButton, "field 'enrolledProgramButton'");
        target.lockIcon = Utils.findRequiredView(source, R.id.programLockIcon, "field 'lockIcon'");
    }

    @Override
    public void unbind() {
        ProgramsAdapter.ProgramsViewHolder target = this.target;
        // A second call fails loudly instead of doing nothing, because target was already set to
        // null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind hits the check above.
        this.target = null;

        target.programImage = null;
        target.programName = null;
        target.programLevel = null;
        target.programClassTime = null;
        target.programClassCount = null;
        target.programDescription = null;
        target.startProgramButton = null;
        target.enrolledProgramButton = null;
        target.lockIcon = null;
    }
}
