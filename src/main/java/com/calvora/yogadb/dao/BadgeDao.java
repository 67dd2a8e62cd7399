/*
 * Reads badge records as HistoryEntry objects, either all of them or those matching given entries.
 */
package com.calvora.yogadb.dao;

import com.calvora.yogadb.model.HistoryEntry;

import java.util.List;

public interface BadgeDao {
    List<HistoryEntry> getAll();
    List<HistoryEntry> getByIds(List<HistoryEntry> referralBadges);
}
