/*
 * Adapts a per-row IndexedRowReader into a reader for the whole cursor: it starts at the first
 * row, asks the reader to build one value per row, and collects the values in row order into a new
 * list.
 */
package com.calvora.yogadb.query;

import android.database.Cursor;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class ListReader<T> implements RowReader<List<T>> {

    private final IndexedRowReader<T> reader;

    public ListReader(IndexedRowReader<T> reader) {
        this.reader = reader;
    }

    @Override
    public List<T> read(Cursor cursor) {
        return readAll(cursor);
    }

    public List<T> readAll(Cursor cursor) {

        // A fresh list is made on each call, so an empty cursor yields an empty list rather than
        // null.
        List<T> result = new ArrayList<>();
        if (cursor.getCount() > 0) {
            Timber.v("DB returned results for the query provided. count - %d", cursor.getCount());
            cursor.moveToFirst();
            do {
                result.add(reader.read(cursor, cursor.getPosition()));
            } while (cursor.moveToNext());
        } else {
            Timber.v("DB returned empty results for the query provided.");
        }
        return result;
    }

}
