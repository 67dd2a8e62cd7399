package com.calvora.yogadb.query;

import android.database.Cursor;

public interface RowReader<T> {
    /**
     * Receives the cursor fresh from the query, positioned before its first row.
     */
    T read(Cursor cursor);

}
