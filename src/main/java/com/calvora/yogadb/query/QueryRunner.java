/*
 * Runs raw SQL against the database of the given SQLiteOpenHelper and turns the cursor into a
 * result through the reader and filler callbacks. Each core query locks on the helper, opens a
 * readable database, reads the whole cursor, then closes the cursor and the helper before
 * returning, so calls sharing a helper run one at a time. The list and first-row methods wrap the
 * per-row callbacks in ListFiller or ListReader and pass through to the two core methods.
 */
package com.calvora.yogadb.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

import java.util.List;

public class QueryRunner {
    private SQLiteOpenHelper dbHelper;

    private static final String TAG = "QueryRunner";

    public QueryRunner(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    // Fills the given result object from the query and returns that same object.
    public <T> T queryInto(String query,  ResultFiller<T> filler, T result, String... params) {

        // Locking on the helper keeps one thread from closing the database while another is still
        // reading from it.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Timber.i("executing query: %s", query);
            Cursor cursor = db.rawQuery(query, params);
            filler.fill(cursor, result);
            cursor.close();
            dbHelper.close();
            return result;
        }
    }

    public <T> T queryOne(String query, RowReader<T> rowReader, String... params) {

        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Timber.i("executing query: %s", query);
            Cursor cursor = db.rawQuery(query, params);
            T result = rowReader.read(cursor);
            cursor.close();
            dbHelper.close();
            return result;
        }
    }

    public <T> List<T> queryIndexedList(String query,   IndexedFiller<T> filler, List<T> result, String... params) {
        return queryInto(query, new ListFiller<T>(filler), result, params);
    }

    public <T> List<T> queryList(String query, IndexedRowReader<T> reader, String... params) {
        return queryOne(query, new ListReader<>(reader), params);
    }

    public <T> T queryFirst(String query, IndexedRowReader<T> reader, String... params){
        return ListUtils.first(queryList(query, reader, params));
    }
}
