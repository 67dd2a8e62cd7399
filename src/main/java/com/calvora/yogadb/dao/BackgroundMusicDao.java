/*
 * Looks up background music segments, either all of them keyed by id or one by id.
 */
package com.calvora.yogadb.dao;

import android.util.SparseArray;

import com.calvora.yogadb.model.PlaybackSegment;

public interface BackgroundMusicDao {
    SparseArray<PlaybackSegment> getAll();
    PlaybackSegment getById(int id);
}
