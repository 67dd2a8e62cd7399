/*
 * Mutable bean with getter and setter pairs for four fields, kept as given with no range checks.
 */
package com.talmevan.yoga.firebase.model;

/**
 * A reminder as stored under Reminders; createdOn is epoch milliseconds.
 */
public class ReminderRecord {

    /**
     * Plain ints that default to 0 until set; no setter checks the range.
     */
    private int dayOfWeek;
    private int hour;
    private int minute;
    /**
     * Stays 0 until setCreatedOn is called.
     */
    private long createdOn;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
