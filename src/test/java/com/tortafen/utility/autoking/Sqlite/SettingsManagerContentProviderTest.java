package com.tortafen.utility.autoking.Sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another app reads and writes the shared settings through the provider's authority. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsManagerContentProviderTest {

    private static final String AUTHORITY = "com.tortafen.a5i_3d.plus.settings";
    private final Uri settings = Uri.parse("content://" + AUTHORITY + "/settings");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SettingsManagerContentProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues row(String key, String json) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("json", json);
        return values;
    }

    private String jsonFor(Uri uri, String key) {
        try (Cursor cursor = resolver.query(uri, new String[]{"json"}, "key=?", new String[]{key}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void storesReadsAndUpdatesASetting() {
        assertNotNull(resolver.insert(settings, row("volume", "{\"v\":3}")));
        assertEquals("{\"v\":3}", jsonFor(settings, "volume"));

        assertEquals(1, resolver.update(settings, row("volume", "{\"v\":5}"), "key=?", new String[]{"volume"}));
        assertEquals("{\"v\":5}", jsonFor(settings, "volume"));

        assertEquals(1, resolver.delete(settings, "key=?", new String[]{"volume"}));
        assertNull(jsonFor(settings, "volume"));
    }

    @Test
    public void eachTableKeepsItsOwnRows() {
        Uri userInfo = Uri.parse("content://" + AUTHORITY + "/userinfo_settings");
        resolver.insert(userInfo, row("name", "\"A\""));
        assertEquals("\"A\"", jsonFor(userInfo, "name"));
        assertNull(jsonFor(settings, "name"));
    }

    @Test
    public void rowsWithoutKeyOrJsonAndUnknownPathsAreRefused() {
        assertNull(resolver.insert(settings, row("volume", "")));
        assertEquals(-1, resolver.update(settings, row("", "{}"), null, null));
        Uri unknown = Uri.parse("content://" + AUTHORITY + "/other");
        assertNull(resolver.insert(unknown, row("k", "{}")));
        assertNull(resolver.query(unknown, null, null, null, null));
    }
}
