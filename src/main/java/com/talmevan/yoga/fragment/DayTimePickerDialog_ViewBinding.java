/*
 * Fills three view fields of DayTimePickerDialog from its layout: a time spinner, a day-of-week
 * selector and an error text. No click listeners are bound, so unbind only nulls those fields; it
 * clears target first, so a second call throws.
 */
package com.talmevan.yoga.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.timepicker.TimePickerSpinner;
import com.talmevan.yoga.view.DayOfWeekSelectorView;

public final class DayTimePickerDialog_ViewBinding implements Unbinder {
  private DayTimePickerDialog target;

  public DayTimePickerDialog_ViewBinding(DayTimePickerDialog target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has another type.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker_spinner, "field 'timePicker'", TimePickerSpinner.class);
    target.dayOfWeekSelectorView = Utils.findRequiredViewAsType(source, R.id.day_of_week_view, "field 'dayOfWeekSelectorView'", DayOfWeekSelectorView.class);
    target.errorMessageView = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessageView'", TextView.class);
  }

  @Override
  public void unbind() {
    DayTimePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;
    target.dayOfWeekSelectorView = null;
    target.errorMessageView = null;
  }
}
