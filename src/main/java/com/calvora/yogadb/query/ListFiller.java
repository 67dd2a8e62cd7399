/*
 * Adapts a per-row IndexedFiller into a whole-result filler: it walks the cursor from the first
 * row and hands each row, with its position, to the filler along with the list element at that
 * same index, then returns the passed list.
 */
package com.calvora.yogadb.query;

import android.database.Cursor;

import timber.log.Timber;

import java.util.List;

public class ListFiller<T> implements ResultFiller<List<T>> {
    private final IndexedFiller<T> filler;

    public ListFiller(IndexedFiller<T> filler) {
        this.filler = filler;
    }

    @Override
    public List<T> fill( Cursor cursor, List<T> result) {

        int index = 0;
        if (cursor.getCount() > 0) {
            Timber.v("DB results for the query provided. count - %d", cursor.getCount());
            cursor.moveToFirst();
            // Each row fills the already existing list element at the same position.
            do {
                // The result list must already hold at least as many elements as the cursor has
                // rows, and the filler's return value is dropped, so the filler must change the
                // element in place.
                this.filler.fill(cursor, cursor.getPosition(), result.get(index++));
            } while (cursor.moveToNext());
        } else {
            Timber.v("DB returned empty results for the query provided.");
        }

        return result;
    }
}
