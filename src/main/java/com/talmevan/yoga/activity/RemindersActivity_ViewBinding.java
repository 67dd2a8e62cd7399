/*
 * Binds RemindersActivity's recycler view and routes taps on the add-reminder icon to addReminder,
 * then undoes both in unbind, which may run only once per binding.
 */
package com.talmevan.yoga.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class RemindersActivity_ViewBinding implements Unbinder {
  private RemindersActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View addReminderIconView;

  public RemindersActivity_ViewBinding(final RemindersActivity target, View source) {
    this.target = target;

    View view;
    target.remindersRecyclerView = Utils.findRequiredViewAsType(source, R.id.reminders_recycler_view, "field 'remindersRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_reminder_icon, "method 'addReminder'");
    addReminderIconView = view;
    // The debouncing listener ignores taps that come in quick succession, so one burst of taps
    // opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addReminder(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RemindersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindersRecyclerView = null;

    // Detaching the listener stops it from holding on to the activity after unbinding.
    addReminderIconView.setOnClickListener(null);
    addReminderIconView = null;
  }
}
