/*
 * Callback contract that builds a new value from one cursor row and its position.
 */
package com.calvora.yogadb.query;

import android.database.Cursor;

public interface IndexedRowReader<T> {
    T read(Cursor cursor, int row);
}
