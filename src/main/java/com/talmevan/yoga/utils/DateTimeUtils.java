/*
 * Formats days, times and dates for display, and checks a set of dates for a run of consecutive
 * days. Four shared SimpleDateFormat patterns back the formatting methods. formatTime gives a
 * 12-hour time with no marker, which amOrPm can supply separately, while formatRelativeDateTime
 * adds its own marker. hasConsecutiveDays gets and fills its calendar through CalendarUtils.
 */
package com.talmevan.yoga.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class DateTimeUtils {
  /**
   * Pattern "h:mm a" gives a 12-hour clock with an AM/PM marker; only formatRelativeDateTime uses
   * it, after the day label.
   */
  private static final SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("h:mm a");
  private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm");
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
  private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM d");

  /**
   * Maps a Calendar day constant, from Sunday as 1 through Saturday as 7, to its English name; any
   * other value matches no case and returns null.
   */
  public static String dayName(int day) {
    String dayName = null;
    switch (day) {
      case Calendar.SUNDAY:
        dayName = "Sunday";
        break;
      case Calendar.MONDAY:
        dayName = "Monday";
        break;
      case Calendar.TUESDAY:
        dayName = "Tuesday";
        break;
      case Calendar.WEDNESDAY:
        dayName = "Wednesday";
        break;
      case Calendar.THURSDAY:
        dayName = "Thursday";
        break;
      case Calendar.FRIDAY:
        dayName = "Friday";
        break;
      case Calendar.SATURDAY:
        dayName = "Saturday";
        break;
    }
    return dayName;
  }

  /**
   * Sets hour and minute on a calendar for the current moment and formats with "h:mm", so (18, 45)
   * gives "6:45" and (0, 5) gives "12:05"; no AM/PM marker is included.
   */
  public static String formatTime(final int hour, final int minute) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    return timeFormat.format(calendar.getTime());
  }

  public static String formatDate(Date date) {
    return dateFormat.format(date);
  }

  // Counts how many dates in a row each follow the previous one by a day.
  public static boolean hasConsecutiveDays(final int n, final Set<Date> dates) {
    if (dates == null) {
      throw new IllegalArgumentException("Input dates array cannot be null");
    }
    Calendar calendar = CalendarUtils.getCalendar();
    Date previous = null;
    int diff = 0;
    // Dates are taken in the set's iteration order, so runs are found only when that order is
    // chronological. It returns true once n dates in a row are a day apart, so n=2 needs two dates.
    // An empty set returns false.
    for (Date date : dates) {
      // The current element is moved back one day and compared with the previous element through
      // Date.equals, which needs an exact millisecond match. For n=2 with dates D then D plus one
      // day, D gives diff 1, and D plus one day shifts back to D, so diff becomes 2 and the method
      // returns true.
      CalendarUtils.setDate(calendar, date);
      calendar.add(Calendar.DAY_OF_MONTH, -1);
      if (calendar.getTime().equals(previous)) {
        diff++;
      } else {
        // A date that does not follow its predecessor starts a new run of length 1, so n=1 is met
        // by the first date and n of 0 or less never matches.
        diff = 1;
      }
      if (diff == n) {
        return true;
      }
      previous = date;
    }
    return false;
  }

  /**
   * Hours 12 to 23 give "PM" and 0 to 11 give "AM", matching the 24-hour hour that formatTime
   * takes.
   */
  public static String amOrPm(int hour) {
    return (hour >= 12 ? "PM" : "AM");
  }

  public static String formatRelativeDateTime(Date dateTime) {
    final Calendar today = Calendar.getInstance();
    final Calendar in = Calendar.getInstance();
    in.setTime(dateTime);
    // Compares year and day of year against now. The same day gives "Today", and the day before
    // within the same year gives "Yesterday". Other days this year use "MMM d", and other years
    // use the full "MMM d, yyyy". Two spaces then separate the label from the time.
    String formatted = (today.get(Calendar.YEAR) == in.get(Calendar.YEAR)) ?
        ((today.get(Calendar.DAY_OF_YEAR) == in.get(Calendar.DAY_OF_YEAR)) ?
         "Today" :
         ((today.get(Calendar.DAY_OF_YEAR) == in.get(Calendar.DAY_OF_YEAR) + 1) ?
          "Yesterday" : shortDateFormat.format(dateTime))) : dateFormat.format(dateTime);
    return formatted + "  " + amPmTimeFormat.format(dateTime);
  }
}
