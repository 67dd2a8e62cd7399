/*
 * Checks weekly reminders from the reminders screen through AlarmManager to the notification.
 * Adding, editing and deleting go through a day-and-time picker dialog driven by pick, and after
 * each change the list rows and the scheduled alarms are compared with the expected set.
 * assertAlarms encodes each alarm as a number so order-free matching works. Firing the last alarm
 * posts a notification whose content intent opens the walkthrough, which forwards to the home
 * screen. A second test shows that saving without a day keeps the dialog open with an error.
 */
package com.talmevan.yoga.profile;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.RemindersActivity;
import com.talmevan.yoga.activity.WalkthroughActivity;
import com.talmevan.yoga.fragment.DayTimePickerDialog;
import com.talmevan.yoga.timepicker.TimePickerSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Test
    public void remindersAreAddedEditedAndDeletedWithTheirWeeklyAlarms() throws Exception {
        HomeActivity home = home(false, s -> { });
        drawer(home, 2);
        home.findViewById(R.id.reminders_wrapper).performClick();
        idle();
        final RemindersActivity reminders = follow(home, RemindersActivity.class);
        final RecyclerView list = reminders.findViewById(R.id.reminders_recycler_view);
        // An empty list still holds one row, the placeholder text.
        waitFor(rows(list, 1));
        assertEquals("No reminders yet. Tap Add to set one.", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        ShadowAlarmManager alarms = shadowOf(reminders.getSystemService(AlarmManager.class));

        reminders.findViewById(R.id.add_reminder_icon).performClick();
        // The add dialog's save button reads "Add reminder"; the edit dialog's reads "Save".
        pick(R.id.day_fri, 18, 45, "Add reminder");
        pick(-1, 0, 0, null);
        reminders.findViewById(R.id.add_reminder_icon).performClick();
        pick(R.id.day_mon, 7, 0, "Add reminder");
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Two rows alone could still include the placeholder, so row 0 must also have a
                // day view.
                return list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.day_of_week_reminder) != null;
            }
        });
        // Monday comes first although Friday was added first, so rows are ordered by weekday;
        // 18:45 shows as 6:45 PM.
        assertRow(list, 0, "Monday", "7:00", "AM");
        assertRow(list, 1, "Friday", "6:45", "PM");
        // Keys are day * 10000 + hour * 100 + minute: Monday (2) at 7:00 is 20700 and Friday (6)
        // at 18:45 is 61845.
        assertAlarms(alarms, Calendar.MONDAY * 10000 + 700, Calendar.FRIDAY * 10000 + 1845);

        // Tapping a row opens the same picker in edit mode for that reminder.
        list.getChildAt(1).performClick();
        pick(R.id.day_sat, 9, 30, "Save");
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return "Saturday".equals(text(list.getChildAt(1), R.id.day_of_week_reminder));
            }
        });
        assertRow(list, 1, "Saturday", "9:30", "AM");
        // Editing replaces the Friday alarm with Saturday (7) at 9:30, key 70930, leaving the
        // Monday alarm as it was.
        assertAlarms(alarms, Calendar.MONDAY * 10000 + 700, Calendar.SATURDAY * 10000 + 930);

        list.getChildAt(0).findViewById(R.id.reminders_overflow_icon).performClick();
        // The overflow popup's item 0 deletes row 0, the Monday reminder, and cancels its alarm.
        clickPopupItem(0);
        waitFor(rows(list, 1));
        assertRow(list, 0, "Saturday", "9:30", "AM");
        assertAlarms(alarms, Calendar.SATURDAY * 10000 + 930);

        // Sends the remaining alarm's PendingIntent by hand, as AlarmManager would when it fires.
        alarms.getScheduledAlarms().get(0).operation.send();
        idle();
        List<Notification> posted = shadowOf(reminders.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The notification's intent opens WalkthroughActivity, which is expected to go on to
        // HomeActivity for the signed-in user.
        WalkthroughActivity app = Robolectric.buildActivity(WalkthroughActivity.class, opens).setup().get();
        started(app, HomeActivity.class);
    }

    @Test
    public void savingWithoutADayShowsTheError() throws Exception {
        // home is called only for its setup; the reminders screen is then built directly.
        home(false, s -> { });
        RemindersActivity reminders = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        // A one-element array lets the anonymous listener record the save while the local stays
        // effectively final.
        final boolean[] saved = {false};
        new DayTimePickerDialog(reminders, new DayTimePickerDialog.DayTimeListener() {
            @Override public void onSave(Object extra, DayTimePickerDialog.WeekdayTime time) {
                saved[0] = true;
            }

            @Override public void onCancel(Object extra) {
            }
        }, new DayTimePickerDialog.WeekdayTime(0, 8, 0)).show();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView error = dialog.findViewById(R.id.error_message);
        assertTrue(error.isShown());
        assertEquals("Please choose a day.", error.getText().toString());
        // The dialog stays open with the error shown and onSave never runs.
        assertTrue(dialog.isShowing());
        assertFalse(saved[0]);
    }

    /** Chooses a day and a time in the showing picker and saves; day -1 cancels instead. */
    private static void pick(int day, int hour, int minute, String saveLabel) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Day -1 presses the negative button on the latest dialog and checks it closed.
        if (day == -1) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
            return;
        }
        assertEquals(saveLabel, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // day is the id of a day view in the dialog, such as R.id.day_fri.
        dialog.findViewById(day).performClick();
        TimePickerSpinner time = dialog.findViewById(R.id.time_picker_spinner);
        time.setHour(hour);
        time.setMinute(minute);
        // Saving must close the dialog; the idle before it lets the save callbacks run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a waitFor condition that holds once the list has exactly count child views.
     */
    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getChildCount() == count;
            }
        };
    }

    private static void assertRow(RecyclerView list, int row, String day, String time, String amPm) {
        assertEquals(day, text(list.getChildAt(row), R.id.day_of_week_reminder));
        assertEquals(time, text(list.getChildAt(row), R.id.time_reminder));
        assertEquals(amPm, text(list.getChildAt(row), R.id.ampm_reminder));
    }

    /** Each expected alarm as day * 10000 + hour * 100 + minute, repeating weekly. */
    private static void assertAlarms(ShadowAlarmManager alarms, int... expected) {
        // Sizes must match first, so missing and extra alarms both fail.
        assertEquals(expected.length, alarms.getScheduledAlarms().size());
        int found = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Every alarm must repeat every seven days.
            assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Encodes the trigger time the same way as expected, e.g. Saturday 9:30 gives 7 *
            // 10000 + 9 * 100 + 30 = 70930.
            int key = at.get(Calendar.DAY_OF_WEEK) * 10000 + at.get(Calendar.HOUR_OF_DAY) * 100 + at.get(Calendar.MINUTE);
            for (int wanted : expected) {
                found += wanted == key ? 1 : 0;
            }
        }
        // Each scheduled alarm must have matched an expected key, so the match total equals the
        // number expected.
        assertEquals(expected.length, found);
    }
}
