/*
 * Mutable bean for one reminder; it implements AdapterItem, so it can be used wherever that type
 * is expected.
 */
package com.talmevan.yoga.data;

import com.talmevan.yoga.adapter.model.AdapterItem;
import java.util.Date;

/**
 * A weekly reminder: day of week (Calendar's 1 = Sunday to 7 = Saturday), hour and minute. dbKey
 * is the key of its record under Reminders, set when it is read back.
 */
public class ReminderSlot implements AdapterItem {

    /**
     * No setter checks ranges; each int is kept as given.
     */
    private int dayOfWeek;
    private int hour;
    private int minute;
    /**
     * Held as a Date, whereas ReminderRecord keeps a long; nothing here converts between the two.
     */
    private Date createdOn;
    /**
     * Stays null until setDbKey is called.
     */
    private String dbKey;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getDbKey() {
        return dbKey;
    }

    public void setDbKey(String dbKey) {
        this.dbKey = dbKey;
    }
}
