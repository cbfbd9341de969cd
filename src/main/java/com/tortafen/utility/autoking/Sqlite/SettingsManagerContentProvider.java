/*
 * Exposes three SQLite tables through a content provider, mapping each recognised URI path to the
 * table of the same name and running query, insert, update and delete against the database from
 * SettingsDbHelper. Each operation resolves the table through getTableName first. An unmatched URI
 * or a database error is caught inside the method, so callers get a null cursor, a null URI or -1
 * rather than an exception. Insert and update also refuse values without a non-empty key and json,
 * and successful writes notify observers through the content resolver.
 */
package com.tortafen.utility.autoking.Sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingsManagerContentProvider extends ContentProvider {
    public static String TAG = SettingsManagerContentProvider.class.getSimpleName();
    private SettingsDbHelper dbHelper;

    /**
     * Match codes for the UriMatcher. The table-name route uses the literal 2 both when it is
     * registered and in getTableName, so all three codes must stay distinct and in step.
     */
    private static final int Content_Provider_Code_DswContentProvider = 1;
    private static final int Content_Provider_Code_UserInfoSettings = 3;

    /**
     * A new matcher is built on every call. A URI whose path is userinfo_settings under the
     * contract authority yields code 3, and any other unregistered path yields NO_MATCH.
     */
    static UriMatcher createUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = SettingsContract.getAuthority();

        // Routes.
        matcher.addURI(authority, "PLUS_SERVICE_SETTINGS", Content_Provider_Code_DswContentProvider);
        matcher.addURI(authority, SettingsContract.SettingsTable.TABLE_NAME, 2);
        matcher.addURI(authority, "userinfo_settings", Content_Provider_Code_UserInfoSettings);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        // The helper is given the application context rather than whichever context created the
        // provider, and opens the file sharedPreferences.db at schema version 1.
        dbHelper = new SettingsDbHelper(this.getContext().getApplicationContext(), "sharedPreferences.db", null, 1);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        // Get table name
        String tableName = getTableName(uri);

        // A blank table name skips the query and leaves cursor null. Any exception from the query
        // is printed and also yields null, so callers must handle a null cursor.
        try {
            if (!TextUtils.isEmpty(tableName)) {
                cursor = db.query(
                        tableName,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri returnUri = null;

        // Get table name
        String tableName = getTableName(uri);

        try {
            if (TextUtils.isEmpty(tableName)) {
                throw new SQLException("Insert unknown uri: " + uri);
            }

            //In case 'key' or 'json' is empty value
            String key = (String) values.get("key");
            String json = (String) values.get("json");
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) return null;

            long rowId = db.insert(
                    tableName,
                    null,
                    values
            );

            // SQLiteDatabase.insert returns -1 on failure. A row id of 0 is treated as failure
            // too, and the thrown SQLException is caught, so insert returns null.
            if (rowId <= 0) {
                throw new SQLException("Failed to insert row into " + uri);
            }

            // Both the returned URI and the notification name the new row, built from the table
            // name and row id, rather than the URI the caller passed.
            returnUri = SettingsContract.SettingsTable.buildUri(tableName, rowId);
            getContext().getContentResolver().notifyChange(returnUri, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return returnUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // -1 marks an unknown URI or a failed delete, which keeps it apart from a successful
        // delete that matched 0 rows.
        int rowsDeleted = -1;

        try {
            // Get table name
            String tableName = getTableName(uri);

            if (TextUtils.isEmpty(tableName))
                throw new SQLException("Delete unknown uri: " + uri);

            rowsDeleted = db.delete(
                    tableName,
                    selection,
                    selectionArgs);

            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowsDeleted;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = -1;

        try {
            // Get table name
            String tableName = getTableName(uri);

            if (TextUtils.isEmpty(tableName))
                throw new SQLException("Update unknown uri: " + uri);

            //In case 'key' or 'json' is empty value
            String key = (String) values.get("key");
            String json = (String) values.get("json");
            // Unlike insert, a missing key or json returns -1 here. Every update must carry both
            // columns, so an update that changes other columns alone is refused.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) return rowsUpdated;

            rowsUpdated = db.update(
                    tableName,
                    values,
                    selection,
                    selectionArgs);

            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowsUpdated;
    }

    private String getTableName(Uri uri) {
        String tableName;
        // Every caller tests the result with TextUtils.isEmpty, so the empty string from the
        // default branch is what marks an unknown URI.
        switch (createUriMatcher().match(uri)) {
            case Content_Provider_Code_DswContentProvider:
                tableName = "PLUS_SERVICE_SETTINGS";
                break;
            case 2:
                tableName = SettingsContract.SettingsTable.TABLE_NAME;
                break;
            case Content_Provider_Code_UserInfoSettings:
                tableName = "userinfo_settings";
                break;
            default:
                tableName = "";
                break;
        }
        return tableName;
    }
}
