/*
 * Keeps a small SQLite table of contact names and phone numbers, opened through Android's
 * SQLiteOpenHelper. Rows are added through insertContact, which first asks hasNumber and skips an
 * empty or already stored number, so numbers added this way appear at most once. searchByName
 * returns a substring match on the name as plain ContactEntry objects, and clear empties the
 * table. The schema strings live in the nested ContactDbHelper_Entry, and any change of version
 * drops and recreates the table.
 */
package app.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

public final class ContactDbHelper extends SQLiteOpenHelper {

    /**
     * Passing a null where clause deletes every row but keeps the table; the database is closed
     * afterwards, so the next call reopens it.
     */
    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(ContactDbHelper_Entry.TABLE_NAME, null, null);
        db.close();
    }

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = ContactDbHelper_Entry.DATABASE_NAME;

    public ContactDbHelper(Context context) {
        // A null cursor factory selects the default one; onCreate or onUpgrade run on the first
        // getReadableDatabase or getWritableDatabase call, not in this constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ContactDbHelper_Entry.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table and create it again
        db.execSQL(ContactDbHelper_Entry.SQL_DELETE_TABLE);
        // Every stored contact is lost on any version change, because the new table starts empty.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A lower version is handled like an upgrade and rebuilds the table, instead of the
        // exception that SQLiteOpenHelper's default onDowngrade throws.
        onUpgrade(db, oldVersion, newVersion);
    }

    /* Skips entries with an empty number or a number already stored. */
    public void insertContact(ContactDbHelper.ContactEntry data) {

        // getNumber must not return null here; a default ContactEntry holds an empty number, so it
        // is skipped.
        if (data.getNumber().length() == 0) {
            return;
        }

        // The duplicate check runs on its own readable database before the writable one is opened
        // below.
        if (hasNumber(data.getNumber())) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ContactDbHelper_Entry.CN_NAME, data.getName());
        values.put(ContactDbHelper_Entry.CN_NUMBER, data.getNumber());

        if (db != null) {
            db.insert(ContactDbHelper_Entry.TABLE_NAME, null, values);
        }

        db.close();
    }

    public ArrayList <ContactEntry> searchByName(String name) {

        ArrayList <ContactEntry> mArray = 
        		new ArrayList<ContactEntry>();
        ContactEntry data;

        SQLiteDatabase db = getReadableDatabase();
        // The name is wrapped in % so it matches anywhere, e.g. "an" finds both "Anna" and "Dan";
        // SQLite LIKE ignores ASCII case, and a % or _ inside name acts as a wildcard.
        Cursor c = db.query(ContactDbHelper_Entry.TABLE_NAME,
                null,
                ContactDbHelper_Entry.CN_NAME + " LIKE ?",
                new String[]{"%" + name + "%"},
                null,
                null,
                null);

        try {
            while (c.moveToNext()) {
                data = new ContactEntry();
                data.setName(c.getString(c.getColumnIndexOrThrow(ContactDbHelper_Entry.CN_NAME)));
                data.setNumber(c.getString(c.getColumnIndexOrThrow(ContactDbHelper_Entry.CN_NUMBER)));
                mArray.add( data);
            }
        } catch (Exception e) {
            // A failure stops the loop, and the rows read before it are still returned.
            e.printStackTrace();
        }

        c.close();
        db.close();

        return mArray;
    }

    /**
     * True if this exact number is already stored.
     */
    private boolean hasNumber(String number) {

        boolean toRet = false;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(ContactDbHelper_Entry.TABLE_NAME,
                null,
                ContactDbHelper_Entry.CN_NUMBER + " = ?",
                new String[]{number},
                null,
                null,
                null);

        // Only exact text equality is tested, so "0912 345" and "0912345" count as different
        // numbers.
        toRet = c.getCount() > 0;
        c.close();

        return toRet;
    }


    public static final class ContactDbHelper_Entry implements BaseColumns {
        public static final String DATABASE_NAME = "contact_info.db";
        public static final String TABLE_NAME = "contact_info";
        public static final String CN_NAME = "name";
        public static final String CN_NUMBER = "number";
        /**
         * _ID comes from BaseColumns as "_id"; declared INTEGER PRIMARY KEY, it becomes the rowid
         * and is assigned on insert.
         */
        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        _ID + " INTEGER PRIMARY KEY," +
                        CN_NAME + " TEXT," +
                        CN_NUMBER + " TEXT" +
                        ")";
        public static final String SQL_DELETE_TABLE =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static final class ContactEntry {
        private String name;
        private String number;

        /**
         * Both fields start as empty strings, not null, which the length check in insertContact
         * depends on.
         */
        public ContactEntry() {
            name = "";
            number = "";
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
