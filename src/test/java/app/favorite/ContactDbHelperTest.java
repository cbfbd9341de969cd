package app.favorite;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Contacts saved for voice dialing are stored once per number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactDbHelperTest {

    @Test
    public void numberInsideAStoredNumberIsStoredToo() {
        ContactDbHelper helper = new ContactDbHelper(RuntimeEnvironment.getApplication());
        helper.insertContact(entry("公司", "0227201234"));
        helper.insertContact(entry("小明", "27201234"));
        helper.insertContact(entry("小明", "27201234"));

        assertEquals(1, helper.searchByName("小明").size());
        assertEquals("27201234", helper.searchByName("小明").get(0).getNumber());
    }

    private static ContactDbHelper.ContactEntry entry(String name, String number) {
        ContactDbHelper.ContactEntry e = new ContactDbHelper.ContactEntry();
        e.setName(name);
        e.setNumber(number);
        return e;
    }
}
