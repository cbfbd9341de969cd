package com.tortafen.utility.autoking.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind SettingsManagerContentProvider: the three tables that its URIs name, each
 * a list of key and json rows.
 */
public class SettingsDbHelper extends SQLiteOpenHelper {
    static final String[] TABLES = {"PLUS_SERVICE_SETTINGS", SettingsContract.SettingsTable.TABLE_NAME, "userinfo_settings"};

    public SettingsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SettingsContract.SettingsTable.COLUMN_KEY + " TEXT NOT NULL, "
                    + SettingsContract.SettingsTable.COLUMN_JSON + " TEXT NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
