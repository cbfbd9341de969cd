package com.tortafen.utility.autoking.Sqlite;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Names of SettingsManagerContentProvider: its authority and the settings table. Each table
 * holds rows of a "key" and its "json" value.
 */
public final class SettingsContract {
    private static final String AUTHORITY = "com.tortafen.a5i_3d.plus.settings";

    private SettingsContract() {
    }

    public static String getAuthority() {
        return AUTHORITY;
    }

    public static Uri getBaseUri() {
        return Uri.parse("content://" + AUTHORITY);
    }

    public static final class SettingsTable {
        public static final String TABLE_NAME = "settings";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_JSON = "json";

        private SettingsTable() {
        }

        /** The URI of one inserted row: content://authority/table/rowId. */
        public static Uri buildUri(String tableName, long rowId) {
            return ContentUris.withAppendedId(getBaseUri().buildUpon().appendPath(tableName).build(), rowId);
        }
    }
}
