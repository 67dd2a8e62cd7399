package com.calvora.yogadb.query;

import android.database.Cursor;

/**
 * Copies cursor data into an existing result object instead of building a new one.
 */
public interface ResultFiller<T> {
    T fill(Cursor cursor, T result);
}
