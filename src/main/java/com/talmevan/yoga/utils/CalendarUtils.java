package com.talmevan.yoga.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers in the device's time zone and locale.
 */
public class CalendarUtils {

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = getCalendar();
        setDate(calendar, date);
        return calendar;
    }

    public static void setDate(Calendar calendar, Date date) {
        calendar.setTime(date);
    }

    /**
     * Compares the time of day only, whatever the dates: true when time lies from from to to, both
     * included, e.g. 06:30 lies between 06:00 and 08:00.
     */
    public static boolean isTimeBetween(Calendar from, Calendar to, Calendar time) {
        long timeOfDay = timeOfDay(time);
        return timeOfDay >= timeOfDay(from) && timeOfDay <= timeOfDay(to);
    }

    private static long timeOfDay(Calendar calendar) {
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60
                + calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Midnight at the start of the date's day.
     */
    public static Date truncateToDay(Date date) {
        Calendar calendar = getCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Midnight at the start of this week's first day (Sunday or Monday, as the locale has it).
     */
    public static Calendar getStartOfWeek() {
        Calendar calendar = getCalendar(truncateToDay(new Date()));
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar;
    }
}
