/*
 * Binds the day, time and am/pm text views and the overflow icon of a reminder row holder by id,
 * and clears all four on unbind.
 */
package com.talmevan.yoga.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class ReminderAdapterDelegate$ReminderViewHolder_ViewBinding implements Unbinder {
    private ReminderAdapterDelegate.ReminderViewHolder target;

    public ReminderAdapterDelegate$ReminderViewHolder_ViewBinding(ReminderAdapterDelegate.ReminderViewHolder target, View source) {
        this.target = target;

        target.dayOfWeek = Utils.findRequiredViewAsType(source, R.id.day_of_week_reminder, "field 'dayOfWeek'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time_reminder, "field 'time'", TextView.class);
        target.ampm = Utils.findRequiredViewAsType(source, R.id.ampm_reminder, "field 'ampm'", TextView.class);
        // The overflow icon is looked up as a plain View without a type check, so any view class
        // under that id is accepted.
        target.overflowIcon = Utils.findRequiredView(source, R.id.reminders_overflow_icon, "field 'overflowIcon'");
    }

    @Override
    public void unbind() {
        ReminderAdapterDelegate.ReminderViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dayOfWeek = null;
        target.time = null;
        target.ampm = null;
        target.overflowIcon = null;
    }
}
