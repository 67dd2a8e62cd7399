/*
 * Declares the app's database helper over the prepackaged asset database calvora6.sqlite at
 * version 1.
 */
package com.calvora.yogadb.db;

import android.content.Context;

public class CalvoRaDbHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    public CalvoRaDbHelper(Context context) {
        super(context, "calvora6.sqlite", null, 1);
    }
}
