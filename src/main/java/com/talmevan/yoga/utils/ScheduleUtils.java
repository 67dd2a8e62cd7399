/*
 * Creates default reminder slots, and copies class details onto schedule entries that match by
 * class id.
 */
package com.talmevan.yoga.utils;

import com.talmevan.yoga.data.ReminderSlot;
import com.calvora.yogadb.model.YogaClass;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleUtils {
  /**
   * Returns an empty list when n is zero or below. Otherwise it returns n slots stamped with the
   * current time, each at 18:45, with days numbered from 1 upward, so n=3 gives days 1, 2 and 3.
   */
  public static List<ReminderSlot> createDefaultSchedule(final int n) {
    List<ReminderSlot> defaultSchedule = new ArrayList<ReminderSlot>();
    if (n == 0 || n < 0) {
      return defaultSchedule;
    }
    for (int i = 0; i < n; i++) {
      ReminderSlot slot = new ReminderSlot();
      slot.setCreatedOn(new Date());
      slot.setDayOfWeek(i + 1);
      slot.setHour(18);
      slot.setMinute(45);
      defaultSchedule.add(slot);
    }
    return defaultSchedule;
  }

  /**
   * Both lists must be non-null, because iterating null throws. Entries in schedule are changed in
   * place and the same list is returned; entries with no matching class id keep their values.
   */
  public static List<YogaClass> mergeScheduleData(final List<YogaClass> schedule,
                                                  final List<YogaClass> details) {
    Map<Integer, YogaClass> detailsById = new HashMap<Integer, YogaClass>();
    for (YogaClass entry : details) {
      // If details holds the same class id twice, the later entry replaces the earlier one in the
      // map, so the later entry's values are the ones copied.
      detailsById.put(entry.getClassId(), entry);
    }
    for (YogaClass entry : schedule) {
      if (detailsById.containsKey(entry.getClassId())) {
        YogaClass match = detailsById.get(entry.getClassId());
        entry.setClassId(match.getClassId());
        entry.setName(match.getName());
        entry.setDuration(match.getDuration());
        entry.setType(match.getType());
        entry.setLevel(match.getLevel());
        entry.setPosesCount(match.getPosesCount());
        entry.setBackgroundImage(match.getBackgroundImage());
        entry.setBackgroundImageId(match.getBackgroundImageId());
        entry.setContentType(match.getContentType());
        entry.setAudioGuidance(match.getAudioGuidance());
        entry.setKriyaPoints(match.getKriyaPoints());
        entry.setVideoFileName(match.getVideoFileName());
      }
    }
    return schedule;
  }
}
