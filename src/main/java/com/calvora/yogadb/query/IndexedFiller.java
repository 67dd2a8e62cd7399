/*
 * Callback contract that writes one cursor row, with its position, into an existing object.
 */
package com.calvora.yogadb.query;

import android.database.Cursor;

public interface IndexedFiller<T> {
    T fill(Cursor cursor, int row, T result);
}
