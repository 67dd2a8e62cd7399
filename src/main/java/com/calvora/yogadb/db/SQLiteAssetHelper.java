/*
 * Holds only a serializable SQLite exception subtype nested in an otherwise empty class.
 */
package com.calvora.yogadb.db;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetHelper  {




    @SuppressWarnings("serial")
    public static class SQLiteAssetException extends SQLiteException {
    }


}
