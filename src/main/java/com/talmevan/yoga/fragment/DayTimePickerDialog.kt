/*
 * A dialog for choosing a weekday and a time, which reports the choice through DayTimeListener.
 * The init block inflates the layout, binds the views and sets up both buttons. Once the dialog is
 * shown, the positive button gets its own click handler, which keeps the dialog open while no day
 * is chosen. onCreate then seeds the day selector and time picker from initialWeekdayTime. The
 * extra value goes back unchanged to both onSave and onCancel.
 */
package com.talmevan.yoga.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.talmevan.yoga.R
import com.talmevan.yoga.timepicker.TimePickerSpinner
import com.talmevan.yoga.utils.ViewUtils
import com.talmevan.yoga.view.DayOfWeekSelectorView

class DayTimePickerDialog @JvmOverloads constructor(context: Context,
                          private val listener: DayTimeListener,
                          private var initialWeekdayTime: WeekdayTime,
                          private val editing: Boolean = false,
                          private val extra: Any? = null) : AlertDialog(context, R.style.DayTimePickerDialogTheme) {

    @BindView(R.id.day_of_week_view)
    lateinit var dayOfWeekSelectorView: DayOfWeekSelectorView
    @BindView(R.id.time_picker_spinner)
    lateinit var timePicker: TimePickerSpinner
    @BindView(R.id.error_message)
    lateinit var errorMessageView: TextView

    init {
        val view = LayoutInflater.from(this.context).inflate(R.layout.layout_day_time_picker, null)
        setView(view)
        ButterKnife.bind(this, view)

        val saveButtonText = if (editing) R.string.save else R.string.add_reminder
        // The listener set here is replaced in the show listener below, because getButton only
        // returns the button once the dialog has been created.
        setButton(DialogInterface.BUTTON_POSITIVE, this.context.getString(saveButtonText), ViewUtils.DISMISS_LISTENER)
        setButton(DialogInterface.BUTTON_NEGATIVE, this.context.getString(R.string.cancel), { dialog, which ->
            listener.onCancel(extra)
            dialog.dismiss()
        })

        setOnShowListener {
            getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val day = dayOfWeekSelectorView.getSelectedDay()
                // A day of 0 counts as no selection. The error message appears and the dialog
                // stays open, with no callback.
                if (day == 0) {
                    errorMessageView.setText(R.string.please_choose_a_day)
                    errorMessageView.visibility = View.VISIBLE
                    return@setOnClickListener
                } else {
                    errorMessageView.visibility = View.GONE
                }

                val weekdayTime = DayTimePickerDialog.WeekdayTime(day, timePicker.getHour(), timePicker.getMinute())

                listener.onSave(extra, weekdayTime)
                dismiss()
            }
        }

        timePicker.setIs24Hour(false)
    }

    /**
     * Mutable holder for a weekday, hour and minute; saving builds a new instance instead of
     * changing initialWeekdayTime.
     */
    class WeekdayTime(var weekday: Int, var hour: Int, var minute: Int)

    /**
     * onCreate runs when the dialog is first shown, after init has bound the views, so the initial
     * values can be applied here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dayOfWeekSelectorView.setDay(initialWeekdayTime.weekday)
        timePicker.setHour(initialWeekdayTime.hour)
        timePicker.setMinute(initialWeekdayTime.minute)
    }

    /**
     * Both callbacks receive the constructor's extra. onSave fires only after a day is chosen, and
     * onCancel fires from the negative button.
     */
    interface DayTimeListener {
        fun onSave(extra: Any?, weekdayTime: WeekdayTime)
        fun onCancel(extra: Any?)
    }
}
