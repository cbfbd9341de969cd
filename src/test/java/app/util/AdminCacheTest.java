package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The county and district lists that the city and town filters show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdminCacheTest {

    @Test
    public void districtsLoadEvenWhenLookedUpBeforePreload() {
        AdminCache.clear();
        assertEquals(0, AdminCache.getAdmin2Names(1).length);
        AdminCache.preload();
        String[] towns = AdminCache.getAdmin2Names(1);
        assertTrue(towns.length > 1);
        assertEquals("全區", towns[0]);
        AdminCache.clear();
    }
}
