package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

/** Rules the search and favourite jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void keywordWithDigitCountsAsAddressNumber() {
        assertTrue(UiInfoPoiSearch.containsDigit("信義路五段7號"));
        assertFalse(UiInfoPoiSearch.containsDigit("台北車站"));
        assertFalse(UiInfoPoiSearch.containsDigit(null));
    }

    @Test
    public void phoneNumberFindsItsPlace() {
        UIInfoPhone page = Robolectric.buildActivity(UIInfoPhone.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_text)).setText("02-81018800");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void blankFavouriteNameKeepsEditorOpen() {
        Intent intent = new Intent().putExtra("fav_name", "台北101");
        UiInfoFavNameEdit edit = Robolectric.buildActivity(UiInfoFavNameEdit.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.nameInput);
        name.setText("   ");
        edit.findViewById(R.id.confirmButton).performClick();
        assertFalse(edit.isFinishing());
        assertNotNull(name.getError());
    }
}
