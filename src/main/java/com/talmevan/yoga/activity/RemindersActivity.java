/*
 * Lists the user's weekly reminders and lets them be added, edited and deleted. onCreate wires the
 * repository, the notification scheduler and one shared picker listener, then subscribes to the
 * repository's reminder stream. Each emission is sorted by time of week and pushed into a
 * delegation adapter, or replaced with a single empty-state item. Saving in the picker stores a
 * new reminder and schedules its notification, and deleting removes both, so the store and the
 * scheduler are changed together.
 */
package com.talmevan.yoga.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.delegate.EmptyListAdapterDelegate;
import com.talmevan.yoga.adapter.delegate.ReminderAdapterDelegate;
import com.talmevan.yoga.adapter.model.AdapterItem;
import com.talmevan.yoga.adapter.model.EmptyItem;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.fragment.DayTimePickerDialog;
import com.talmevan.yoga.notification.ReminderScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class RemindersActivity extends BaseActivity {

  @BindView(R.id.reminders_recycler_view)
  RecyclerView remindersRecyclerView;

  private ReminderAdapter adapter;
  /**
   * Shared by the add and edit dialogs and created in onCreate, so no dialog should be opened
   * before onCreate has run.
   */
  private DayTimePickerDialog.DayTimeListener timePickerListener;
  private YogaRepository reminderStore;
  private ReminderScheduler notificationScheduler;

  private void scheduleNotification(ReminderSlot slot) {
    notificationScheduler.scheduleReminder(slot);
  }

  private void cancelNotification(ReminderSlot slot) {
    notificationScheduler.cancelReminder(slot);
  }

  /**
   * The slot is handed to the dialog and comes back as the para argument of onSave, which is how
   * an edit is told apart from an add.
   */
  public void showEditDialog(ReminderSlot slot) {
    DayTimePickerDialog.WeekdayTime time =
        new DayTimePickerDialog.WeekdayTime(slot.getDayOfWeek(), slot.getHour(), slot.getMinute());
    DayTimePickerDialog dialog =
        new DayTimePickerDialog(this, timePickerListener, time, true, slot);
    dialog.show();
  }

  /**
   * Starts the picker at the current weekday and time, where Calendar numbers the weekdays from
   * Sunday as 1; no slot is passed, so onSave treats the result as a new reminder.
   */
  @OnClick({R.id.add_reminder_icon}) void addReminder(View view) {
    Calendar now = Calendar.getInstance();
    DayTimePickerDialog.WeekdayTime time =
        new DayTimePickerDialog.WeekdayTime(now.get(Calendar.DAY_OF_WEEK),
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    DayTimePickerDialog dialog = new DayTimePickerDialog(this, timePickerListener, time);
    dialog.show();
  }

  /**
   * Removes the reminder from storage first and then cancels its pending notification.
   */
  public void deleteReminder(ReminderSlot slot) {
    reminderStore.deleteReminder(slot);
    cancelNotification(slot);
  }

  @Override
  public String getTitleText() {
    return "Reminders";
  }

  @Override
  public String getScreenName() {
    return "RemindersActivity";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_reminders);
    // Must be set before the adapter is built below, because the reminder delegate receives it.
    dataManager = appComponent.getStorageHelper();
    reminderStore = appComponent.getYogaRepository();
    notificationScheduler = appComponent.getReminderScheduler();

    ButterKnife.bind(this);

    timePickerListener = new DayTimePickerDialog.DayTimeListener() {
      @Override public void onCancel(Object para) {
        //no-op
      }

      @Override public void onSave(Object para, DayTimePickerDialog.WeekdayTime time) {
        // an edited reminder replaces the old one
        if (para != null && para instanceof ReminderSlot) {
          ReminderSlot slot = (ReminderSlot) para;
          deleteReminder(slot);
        }
        // A fresh slot is built every time, with its creation time set to now, then saved and
        // scheduled; for an edit the old slot was already deleted and unscheduled above, so an
        // edit yields a new record rather than an update in place.
        ReminderSlot slot = new ReminderSlot();
        slot.setDayOfWeek(time.getWeekday());
        slot.setHour(time.getHour());
        slot.setMinute(time.getMinute());
        slot.setCreatedOn(new Date());
        reminderStore.saveReminder(slot);
        scheduleNotification(slot);
      }
    };

    // Vertical list of reminders
    remindersRecyclerView.setLayoutManager(
        new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

    adapter = new ReminderAdapter(this);
    remindersRecyclerView.setAdapter(adapter);
    remindersRecyclerView.setItemAnimator(new DefaultItemAnimator());

    addUntilDestroy(reminderStore.observeReminders().subscribe(new Action1<List<ReminderSlot>>() {
      @Override public void call(List<ReminderSlot> reminders) {
        if (reminders != null && !reminders.isEmpty()) {
          Collections.sort(reminders, new Comparator<ReminderSlot>() {

            // Converts a slot to minutes from the start of the week: day 2 at 9:30 gives 2*1440 +
            // 9*60 + 30 = 3450, so earlier days sort first and ties within a day break by hour,
            // then minute.
            private int minutesOfWeek(ReminderSlot slot) {
              return slot.getDayOfWeek() * 24 * 60 + slot.getHour() * 60 + slot.getMinute();
            }

            public int compareSlots(ReminderSlot slot1, ReminderSlot slot2) {
              // Plain subtraction is enough here, since the values stay around ten thousand at
              // most, far from int overflow.
              return minutesOfWeek(slot1) - minutesOfWeek(slot2);
            }

            @Override public int compare(ReminderSlot o1, ReminderSlot o2) {
              return compareSlots(o1, o2);
            }
          });
          adapter.setItems(reminders);
        } else {
          // With nothing to show, the list holds one placeholder item, which the empty-list
          // delegate renders.
          List<AdapterItem> items = new ArrayList<>();
          items.add(new EmptyItem(getString(R.string.no_reminders_text)));
          adapter.setItems(items);
        }
        adapter.notifyDataSetChanged();
      }
    }));
  }

  /**
   * Chooses a delegate per item: the empty-list delegate for the placeholder and the reminder
   * delegate for slots; both share the AdapterItem type, so one list can hold either.
   */
  private class ReminderAdapter extends com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter<List<? extends AdapterItem>> {

    ReminderAdapter(RemindersActivity activity) {
      this.delegatesManager.addDelegate(new EmptyListAdapterDelegate(activity.getLayoutInflater()))
          .addDelegate(new ReminderAdapterDelegate(activity, dataManager));
    }

    /**
     * Refreshes the whole list whenever its items are replaced.
     */
    public void setItems(List<? extends AdapterItem> items) {
      super.setItems(items);
      notifyDataSetChanged();
    }
  }
}
