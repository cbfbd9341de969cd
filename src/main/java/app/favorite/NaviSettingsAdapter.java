/*
 * Keeps navigation settings as integer and real columns of one row in a private SQLite table. The
 * constructor opens the database and inserts a default row when the table is empty, so the readers
 * and setters find a row to work on. Readers go through readFlag, which takes a column by position
 * from the first row and falls back to a default value. Setters update their column on every row.
 * query() opens the database only while db is null, so most calls rely on references left by
 * earlier opens.
 */
package app.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.util.MapPathManager;

public class NaviSettingsAdapter extends BaseDbAdapter {

    /**
     * insertDefaults writes this into selected_download_type. At construction it still holds -1,
     * because field initializers run before the constructor body.
     */
    public int selectedDownloadType = -1;
    public final int downloadTypeNone = 0;

    private final int schemaVersion = 1;
    private final String dbFileName = "NaviSetting.db";
    private final String tableName = "navi_settings_tb";
    private final String soundMuteColumn = "NaviSoundMute";
    private final String demoStatusColumn = "TatgetDemoStatus";
    private final String engineBindColumn = "EngineHasBind";
    private final String enginePidColumn = "EnginePid";
    private final String locationIndexColumn = "systemLocationIndex";
    private final String downloadTypeColumn = "selected_download_type";
    private final String mediaPlayerTypeColumn = "androidMediaPlayerTypeSwitch";
    private final String otherVolumeLowColumn = "setOtherMediaVolumeLow";
    private final String lastLatColumn = "preflastlocationlat";
    private final String lastLonColumn = "preflastlocationlon";
    /**
     * The column order fixes the positions that readFlag uses: _id 0, sound mute 1, demo status 2,
     * media player type 7, other volume low 8, last lat 9, last lon 10.
     */
    private final String createTableSql = "CREATE TABLE " + tableName + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + soundMuteColumn + " INTEGER,"
            + demoStatusColumn + " INTEGER,"
            + engineBindColumn + " INTEGER,"
            + enginePidColumn + " INTEGER,"
            + locationIndexColumn + " INTEGER,"
            + downloadTypeColumn + " INTEGER,"
            + mediaPlayerTypeColumn + " INTEGER,"
            + otherVolumeLowColumn + " INTEGER,"
            + lastLatColumn + " REAL,"
            + lastLonColumn + " REAL"
            + ");";

    private NaviSettingsOpenHelper openHelper;
    private final int helperVersion = 1;

    public NaviSettingsAdapter(Context activity) {
        super();
        context = activity;
        // The helper must exist before insertDefaults, which opens the database through
        // getHelper().
        openHelper = new NaviSettingsOpenHelper(context, null, helperVersion);
        // Runs on every construction, but it inserts only when rowCount finds no row.
        insertDefaults();
    }

    private Cursor query() {
        // open() runs only when db is null. Later calls reuse the current db without adding a
        // reference.
        if (db == null) open();
        return db.query(true, tableName, null, null, null, null, null, null, null);
    }

    private boolean readFlag(int columnIndex, boolean defaultValue) {
        // Reads column columnIndex of the first row as a boolean, where non-zero is true. It
        // returns defaultValue when the cursor is null, the table is empty, or a disk I/O or
        // cannot-open error is thrown.
        boolean result = defaultValue;
        try {
            Cursor cursor = query();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getCount() > 0) {
                        result = cursor.getInt(columnIndex) != 0;
                        break;
                    }
                }
                cursor.close();
                return result;
            }
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public SQLiteOpenHelper getHelper() {
        return openHelper;
    }

    public int rowCount() {
        int count = 0;
        open();
        // The query is limited to 1 row, ordered by _id descending and filtered by the base
        // class's _id!=0. The count is therefore 0 or 1: it tells whether a row exists, not how
        // many.
        Cursor cursor = db.query(tableName, null, whereString, null, null, null, BaseColumns._ID + " DESC", String.valueOf(1));
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public boolean isOtherMediaVolumeLow() {
        // Column 8 is the other-volume-low flag. An empty table reads as false.
        return readFlag(8, false);
    }

    public boolean isMediaPlayerTypeSwitch() {
        // Column 7 is the media player type switch. It reads as true when no row can be read.
        return readFlag(7, true);
    }

    public long insertDefaults() {
        if (db == null) open();
        // Stays 0 when a row already exists or when an exception is printed and swallowed.
        // db.insert gives -1 on failure.
        long result = 0;
        try {
            if (rowCount() == 0) {
                ContentValues contentValues = new ContentValues();
                // Defaults: sound muted 1, engine pid -1, both media flags 1, and a last location
                // of 0,0.
                contentValues.put(soundMuteColumn, 1);
                contentValues.put(demoStatusColumn, 0);
                contentValues.put(engineBindColumn, 0);
                contentValues.put(enginePidColumn, -1);
                contentValues.put(locationIndexColumn, 0);
                contentValues.put(downloadTypeColumn, selectedDownloadType);
                contentValues.put(mediaPlayerTypeColumn, 1);
                contentValues.put(otherVolumeLowColumn, 1);
                contentValues.put(lastLatColumn, 0);
                contentValues.put(lastLonColumn, 0);
                result = db.insert(tableName, null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isSoundMuted() {
        // Column 1 is the sound mute flag, which defaults to true.
        return readFlag(1, true);
    }

    public void clearAll() {
        try {
            open();
            db.delete(tableName, null, null);
            // After this, readers return their defaults and setters return false until a new row
            // is inserted.
            final String resetAutoIncrement = "delete from sqlite_sequence where name = '" + tableName + "'";
            db.execSQL(resetAutoIncrement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean setSoundMuted(boolean status) {
        Cursor cursor = query();
        if (cursor != null) {
            // Updates only when at least one row exists. The update has no where clause, so every
            // row takes the new value. Exceptions from query or update reach the caller, unlike in
            // the two setters below.
            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                if (status) values.put(soundMuteColumn, 1);
                else values.put(soundMuteColumn, 0);
                // The cursor is closed before the update because it only proved that a row exists.
                cursor.close();
                return db.update(tableName, values, null, null) > 0;
            }
            cursor.close();
        }
        return false;
    }

    public boolean setOtherMediaVolumeLow(boolean status) {
        boolean bool = false;
        Cursor cursor = query();
        try {
            // android.database.SQLException extends RuntimeException, so SQLite errors here are
            // printed and reported as false.
            if (cursor != null && db != null) {
                if (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    if (status) values.put(otherVolumeLowColumn, 1);
                    else values.put(otherVolumeLowColumn, 0);
                    cursor.close();
                    bool = db.update(tableName, values, null, null) > 0;
                    return bool;
                }
                cursor.close();
            }
        } catch (RuntimeException runtime) {
            runtime.printStackTrace();
        }
        return false;
    }

    public boolean setMediaPlayerTypeSwitch(boolean status) {
        boolean bool = false;
        Cursor cursor = query();
        try {
            if (cursor != null && db != null) {
                if (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    if (status) values.put(mediaPlayerTypeColumn, 1);
                    else values.put(mediaPlayerTypeColumn, 0);
                    cursor.close();
                    bool = db.update(tableName, values, null, null) > 0;
                    return bool;
                }
                cursor.close();
            }
        } catch (SQLException sql) {
            sql.printStackTrace();
        }
        return false;
    }

    /**
     * Non-static inner class, so it reads the outer instance's dbFileName and createTableSql.
     */
    private class NaviSettingsOpenHelper extends SQLiteOpenHelper {
        public NaviSettingsOpenHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, MapPathManager.getUserDataPath(context) + dbFileName, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change drops the table and recreates it empty. Defaults return only when
            // insertDefaults runs again.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            onCreate(db);
        }
    }

}
