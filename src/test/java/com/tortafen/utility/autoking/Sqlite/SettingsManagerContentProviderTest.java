package com.tortafen.utility.autoking.Sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app keeps settings in the navigator's settings provider and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerContentProviderTest {

    @Test
    public void anotherAppStoresAndQueriesSettings() {
        Robolectric.setupContentProvider(SettingsManagerContentProvider.class, SettingsContract.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = SettingsContract.getBaseUri().buildUpon().appendPath(SettingsContract.SettingsTable.TABLE_NAME).build();

        ContentValues values = new ContentValues();
        values.put("key", "voice");
        values.put("json", "{\"volume\":7}");
        assertNotNull(resolver.insert(table, values));

        try (Cursor cursor = resolver.query(table, new String[] {"json"}, "key = ?", new String[] {"voice"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("{\"volume\":7}", cursor.getString(0));
        }

        ContentValues empty = new ContentValues();
        empty.put("key", "voice");
        assertNull(resolver.insert(table, empty));
        assertNull(resolver.query(SettingsContract.getBaseUri().buildUpon().appendPath("unknown").build(), null, null, null, null));
    }
}
