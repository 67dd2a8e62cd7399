/*
 * Custom time picker built from three NumberPicker wheels, for hour, stepped minutes and AM/PM,
 * inflated from a layout into this frame. The hour wheel holds 1 to 12 or 0 to 23 depending on the
 * 24-hour flag, and together with isAm it gives the hour of day that getHour reports. Wheel
 * listeners keep the wheels consistent by carrying a minute wrap into the hour and flipping AM/PM
 * when the hour crosses 11 and 12. They then call notifyTimeChanged, which fires an accessibility
 * event and the registered listener.
 */
package com.talmevan.yoga.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.talmevan.yoga.R;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerSpinner extends FrameLayout {

    /**
     * Reused for accessibility text: onPopulateAccessibilityEvent overwrites its hour and minute
     * each time, while its date stays the one taken at construction.
     */
    private final Calendar calendar;
    protected final Context context;
    protected final Locale locale;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final String[] amPmLabels;
    private final NumberPicker amPmPicker;
    /**
     * Receives the hour of day (0 to 23) and the minute after each wheel change and after setHour
     * or setMinute; may be null.
     */
    protected OnTimeChangedListener listener;
    private boolean enabled = true;
    private boolean is24Hour;
    private boolean isAm;
    /**
     * When true the hour wheel shows two digits, such as 07; read only in updateHourRange.
     */
    private boolean padHours = false;
    private TwoDigitFormatter twoDigitFormatter = new TwoDigitFormatter();
    /**
     * Minutes between adjacent minute labels: getMinute multiplies the wheel index by it and
     * updateMinute divides by it, so it must match the spacing of minuteLabels.
     */
    private int minuteStep = 5;
    /**
     * Twelve labels, so the minute wheel runs from index 0 to 11, with index 7 showing 35.
     */
    private final String[] minuteLabels = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    public TimePickerSpinner(Context context) {
        this(context, null);
    }

    public TimePickerSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        locale = context.getResources().getConfiguration().locale;
        TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.TimePickerSpinner,
                defStyle,
                0
        );
        attributes.getColor(R.styleable.TimePickerSpinner_pickerColor, Color.GREEN);
        attributes.recycle();

        View impl;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this frame makes the returned view this spinner itself, so the findViewById
        // calls below search the inflated children.
        impl = inflater.inflate(R.layout.layout_time_picker_spinner, this, true);
        // Keeps the parent's state save and restore from reaching the wheels, so their values come
        // from this class.
        impl.setSaveFromParentEnabled(false);

        hourPicker = (NumberPicker) impl.findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (!is24Hour()) {
                    // In 12-hour mode, scrolling between 11 and 12 in either direction crosses
                    // noon or midnight, so AM/PM flips: 11 AM scrolled up to 12 becomes 12 PM.
                    if ((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11)) {
                        isAm = !isAm;
                        updateAmPm();
                    }
                }
                notifyTimeChanged();
            }
        });

        minutePicker = (NumberPicker) impl.findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteLabels.length - 1);
        minutePicker.setDisplayedValues(minuteLabels);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setFormatter(twoDigitFormatter);
        // add onChangedListener
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int minValue = minutePicker.getMinValue();
                int maxValue = minutePicker.getMaxValue();
                // Wrapping from the last minute index to the first carries into the next hour, and
                // the reverse wrap borrows from the previous one. In 12-hour mode, reaching 12
                // forward or 11 backward also flips AM/PM, so 11:55 AM stepped forward gives 12:00
                // PM.
                if (oldVal == maxValue && newVal == minValue) {
                    int newHour = hourPicker.getValue() + 1;
                    if (!is24Hour() && newHour == 12) {
                        isAm = !isAm;
                        updateAmPm();
                    }
                    hourPicker.setValue(newHour);
                } else if (oldVal == minValue && newVal == maxValue) {
                    int newHour = hourPicker.getValue() - 1;
                    if (!is24Hour() && newHour == 11) {
                        isAm = !isAm;
                        updateAmPm();
                    }
                    hourPicker.setValue(newHour);
                }
                notifyTimeChanged();
            }
        });

        // Get the am/pm display names
        amPmLabels = getAmPmLabels(context);
        amPmPicker = (NumberPicker) impl.findViewById(R.id.amPm);
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(amPmLabels);
        amPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                picker.requestFocus();
                // With only two values, any change is a switch. The flag is therefore toggled
                // rather than read from newVal, and updateAmPm writes it back to the wheel.
                isAm = !isAm;
                updateAmPm();
                notifyTimeChanged();
            }
        });

        // update controls to initial state
        updateHourRange();
        updateAmPm();

        // set to current time
        calendar = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23; setHour converts it to wheel value and AM/PM for 12-hour mode.
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));

        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * Shows an hour of day (0 to 23) on the wheels, splitting it into a 1 to 12 value and AM/PM in
     * 12-hour mode, and notifies only when callChangeListener is true.
     */
    private void updateHour(int hourOfDay, boolean callChangeListener) {
        // Nothing is changed or notified when the wheels already show this hour of day.
        if (hourOfDay == getHour()) {
            return;
        }
        if (!is24Hour()) {
            // Conversion examples: 15 becomes 3 PM, 12 stays 12 PM, 0 becomes 12 AM, and 1 to 11
            // keep their value as AM.
            if (hourOfDay >= 12) {
                isAm = false;
                if (hourOfDay > 12) {
                    hourOfDay -= 12;
                }
            } else {
                isAm = true;
                if (hourOfDay == 0) {
                    hourOfDay = 12;
                }
            }
            updateAmPm();
        }

        hourPicker.setValue(hourOfDay);

        if (callChangeListener) {
            notifyTimeChanged();
        }
    }

    /**
     * Index 0 is AM and index 1 is PM, the order updateAmPm relies on when it selects a wheel
     * value.
     */
    public static String[] getAmPmLabels(Context ctx) {
        // TODO get labels correctly
        String[] amPmLabels = new String[]{"AM", "PM"};
        return amPmLabels;
    }

    /**
     * Hides the AM/PM wheel in 24-hour mode; otherwise it selects the wheel index from isAm and
     * shows the wheel, so callers change isAm first and then call this.
     */
    private void updateAmPm() {
        if (is24Hour()) {
            if (amPmPicker != null) {
                amPmPicker.setVisibility(View.GONE);
            }
        } else {
            int index = isAm ? 0 : 1;
            if (amPmPicker != null) {
                amPmPicker.setValue(index);
                amPmPicker.setVisibility(View.VISIBLE);
            }
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    private void updateMinute(int minuteOfHour, boolean callChangeListener) {
        if (minuteOfHour == getMinute()) {
            return;
        }

        // Integer division rounds down to a step: 37 gives index 7, so the wheel shows 35 and
        // getMinute then returns 35.
        int newVal = minuteOfHour / minuteStep;
        minutePicker.setValue(newVal);
        if (callChangeListener) {
            notifyTimeChanged();
        }
    }

    /**
     * Single notification point for wheel changes and for setHour and setMinute; the listener gets
     * the converted hour of day from getHour, not the raw wheel value.
     */
    private void notifyTimeChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (listener != null) {
            listener.onTimeChanged(this, getHour(), getMinute());
        }
    }

    private void updateHourRange() {
        if (is24Hour()) {
            // In 24-hour mode the wheel holds 0 to 23, returned by getHour() without conversion.
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
        } else {
            // In 12-hour mode the wheel shows 1 to 12, and isAm decides the half of the day.
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
        }
        // A null formatter lets the wheel show plain numbers such as 7.
        hourPicker.setFormatter(padHours ? twoDigitFormatter : null);
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Fills the event with the formatted time and reports it handled, without passing the
        // event on to the child wheels.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public int getBaseline() {
        return hourPicker.getBaseline();
    }

    public int getHour() {
        // In 12-hour mode, % 12 maps the wheel's 12 correctly: 12 AM gives 0, 12 PM gives 12, and
        // 3 PM gives 15.
        int currentHour = hourPicker.getValue();
        if (is24Hour()) {
            return currentHour;
        } else if (isAm) {
            return currentHour % 12;
        } else {
            return (currentHour % 12) + 12;
        }
    }

    public int getMinute() {
        int value = minutePicker.getValue();
        // Wheel index times step, so index 11 gives 55.
        return value * minuteStep;

    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        // Chooses 12- or 24-hour formatting to match the picker's current mode.
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (is24Hour) {
            flags |= DateUtils.FORMAT_24HOUR;
        } else {
            flags |= DateUtils.FORMAT_12HOUR;
        }
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        String selectedDateUtterance = DateUtils.formatDateTime(context,
                calendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    public void setEnabled(boolean enabled) {
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        if (amPmPicker != null) {
            amPmPicker.setEnabled(enabled);
        }
        // Stored because isEnabled is overridden to return this field instead of the view's own
        // flag.
        this.enabled = enabled;
    }

    public void setHour(int hour) {
        updateHour(hour, true);
    }

    public void setIs24Hour(boolean is24Hour) {
        if (this.is24Hour == is24Hour) {
            return;
        }
        // save the current hour
        int hour = getHour();
        // Changed only after the hour was saved, because getHour reads the wheel according to this
        // flag.
        this.is24Hour = is24Hour;
        // The new range is set before updateHour writes the saved hour back in the new mode's
        // form, without a listener call.
        updateHourRange();
        // set the hour and update the picker
        updateHour(hour, false);
        updateAmPm();
    }

    public void setMinute(int minute) {
        updateMinute(minute, true);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.listener = onTimeChangedListener;
    }

    /**
     * Formats wheel numbers as two digits, reusing one StringBuilder and Formatter for every call.
     * The Formatter is rebuilt when getZeroChar for the default locale differs from the cached
     * character.
     */
    private static class TwoDigitFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();

        final Object[] formatArgs = new Object[1];

        char zeroChar;

        java.util.Formatter formatter;

        TwoDigitFormatter() {
            final Locale locale = Locale.getDefault();
            updateLocale(locale);
        }

        @Override
        public String format(int value) {
            final Locale currentLocale = Locale.getDefault();
            if (zeroChar != getZeroChar(currentLocale)) {
                updateLocale(currentLocale);
            }
            formatArgs[0] = value;
            // The Formatter appends to this builder, so clearing it first keeps each result to one
            // value; 7 then yields 07.
            builder.delete(0, builder.length());
            formatter.format("%02d", formatArgs);
            // Formatter.toString returns the builder's contents, which is the text just formatted.
            return formatter.toString();
        }

        private void updateLocale(Locale locale) {
            formatter = createFormatter(locale);
            zeroChar = getZeroChar(locale);
        }

        private static char getZeroChar(final Locale locale) {
            // TODO get digit correctly
            return '0';
        }

        private java.util.Formatter createFormatter(Locale locale) {
            return new java.util.Formatter(builder, locale);
        }
    }

    /**
     * The callback interface used to indicate the time has been adjusted.
     */
    public interface OnTimeChangedListener {
        /**
         * hourOfDay is 0 to 23 in both modes, and minute is a multiple of the minute step.
         */
        void onTimeChanged(TimePickerSpinner view, int hourOfDay, int minute);
    }

}
