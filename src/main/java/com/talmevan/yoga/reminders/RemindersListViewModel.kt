/*
 * Drives the reminders list screen and publishes what it shows through state. When notifications
 * are off, it only sets a state with isLoading true. Otherwise it loads the stored reminders, and
 * if there are none it creates a set from the latest progress record. It then keeps observing the
 * reminder table and emits either the sorted reminders or a single empty-state item. Deleting or
 * updating a reminder cancels or refreshes its alarm before passing the reminder to the
 * notification manager.
 */
package com.talmevan.yoga.reminders

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cf.EmptyStateItem
import cg.LocalNotificationManager
import cg.NotificationPreferencesManager
import cg.ReminderFactory
import com.talmevan.yoga.R
import dh.ContextUtils
import eh.cancelAlarm
import eh.refreshAlarm
import ff.ScreenInfo
import ff.ScreenName
import ff.SectionId
import hh.Reminder
import ih.DatabaseService
import java.util.Collections
import kg.RemindersState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import sf.BaseViewModel

class RemindersListViewModel(
    private val context: Context,
    private val databaseService: DatabaseService,
    private val localNotificationManager: LocalNotificationManager,
    private val notificationPreferencesManager: NotificationPreferencesManager,
    private val contextUtils: ContextUtils
) : BaseViewModel() {

    override val screenInfo = ScreenInfo(ScreenName.RemindersList, SectionId.Profile)

    /**
     * Only this class writes the value; observers get the read-only view below.
     */
    private val _state = MutableLiveData<RemindersState>()
    val state: LiveData<RemindersState> = _state

    // The collector started by the last refresh; a new refresh cancels it.
    private var remindersJob: Job? = null

    fun deleteReminder(reminder: Reminder) {
        reminder.cancelAlarm()
        localNotificationManager.delete(reminder)
    }

    fun updateReminder(reminder: Reminder) {
        reminder.refreshAlarm()
        localNotificationManager.update(reminder)
    }

    init {
        refresh()
    }

    fun refresh() {
        if (!notificationPreferencesManager.isEnabled()) {
            _state.value =
                RemindersState(
                    isLoading = true,
                )
        } else {
            getAndShowReminders()
        }
    }
    
    private fun getAndShowReminders() {
        // Cancelling first keeps two collectors from both writing to _state after repeated
        // refreshes.
        remindersJob?.cancel()
        remindersJob = viewModelScope.launch {
            // This one-time read only picks which branch runs; later changes reach the screen
            // through observeReminders.
            val existingReminders = databaseService.getAllReminders()

            // existing reminders found
            if (existingReminders.isNotEmpty()) {
                showRemindersOnScreen(title = "Weekly Reminders")
                return@launch
            }

            // create new reminders
            val latestProgress = databaseService.getLatestProgressRecord()
            // A null record, or a count of zero or less, falls through to the empty branch; a
            // count of 3 calls createReminders(3).
            if (latestProgress != null && latestProgress.count() > 0) {
                createReminders(latestProgress.count())
                showRemindersOnScreen(title = context.getString(R.string.new_weekly_reminders_set))
                return@launch
            }

            // empty reminders
            showRemindersOnScreen(title = "Weekly Reminders")
        }
    }

    private fun createReminders(count: Int) {
        val reminders = ReminderFactory.create(count)
        // Each new reminder gets its alarm scheduled before it is handed to the notification
        // manager.
        reminders.forEach { it.refreshAlarm()  }
        localNotificationManager.addAll(reminders)

        contextUtils.makeToast(
            "Reminders created.",
            "You can update them or add more based on your preference.",
            Toast.LENGTH_LONG
        ).show()
    }

    private suspend fun showRemindersOnScreen(title: String) {
        // collectLatest suspends for as long as the flow emits, so this coroutine runs until
        // remindersJob is cancelled. Each emission is sorted in place, which needs a mutable list.
        databaseService.observeReminders().collectLatest { reminders ->
            Collections.sort(reminders, ReminderTimeComparator())
            // An empty table gives a one-item list holding the placeholder instead of an empty
            // list.
            if (reminders.isEmpty()) {
                val secondaryText = context.getString(R.string.no_reminders_text)
                val emptyStateItem = EmptyStateItem(secondaryText = secondaryText )
                _state.value = RemindersState(
                    listItems = listOf(emptyStateItem),
                    title = title
                )
            } else {
                _state.value =
                    RemindersState(listItems = reminders, title = title)
            }
        }
    }

    // Orders reminders by their position within the week (day, hour, minute).
    private class ReminderTimeComparator : Comparator<Reminder> {
        private fun Reminder.getTotalMinutes(): Int {
            // Flattens day, hour and minute into one number, so day 1 at 2:30 gives 1440 + 120 +
            // 30 = 1590.
            return (this.day * 24 * 60) + (this.hour * 60) + this.minute
        }

        override fun compare(r1: Reminder, r2: Reminder): Int {
            // The result is negative when r1 comes earlier in the week, zero at the same minute,
            // and positive otherwise.
            return r1.getTotalMinutes() - r2.getTotalMinutes()
        }
    }
}
