package com.talmevan.yoga.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talmevan.yoga.R;

/**
 * Fills the holder's view fields from the row view by id, and nulls them again on unbind.
 */
public class ProgramsAdapter$ProgramsViewHolder_ViewBinding implements Unbinder {
    private ProgramsAdapter.ProgramsViewHolder target;

    public ProgramsAdapter$ProgramsViewHolder_ViewBinding(ProgramsAdapter.ProgramsViewHolder target, View source) {
        this.target = target;

        target.programImage = butterknife.a.b.a(source, R.id.programImage, "field 'programImage'", ImageView.class);
        target.programName = butterknife.a.b.a(source, R.id.programName, "field 'programName'", TextView.class);
        target.programLevel = butterknife.a.b.a(source, R.id.programLevel, "field 'programLevel'", TextView.class);
        target.programClassTime = butterknife.a.b.a(source, R.id.programClassTime, "field 'programClassTime'", TextView.class);
        target.programClassCount = butterknife.a.b.a(source, R.id.programClassCount, "field 'programClassCount'", TextView.class);
        target.programDescription = butterknife.a.b.a(source, R.id.programDescription, "field 'programDescription'", TextView.class);
        // These three fields are typed as plain View, so no widget class is requested for them.
        target.startProgramButton = butterknife.a.b.a(source, R.id.startProgramButton, "field 'startProgramButton'");
        target.enrolledProgramButton = butterknife.a.b.a(source, R.id.enrolledProgramButton, "field 'enrolledProgramButton'");
        target.lockIcon = butterknife.a.b.a(source, R.id.programLockIcon, "field 'lockIcon'");
    }

    @Override
    public void unbind() {
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // silently running again.
        ProgramsAdapter.ProgramsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
