package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    public void roadResultOffersItsAddressPage() {
        Intent intent = com.tortafen.ui.UiInfoPoiSearchList.newIntent(Robolectric.buildActivity(android.app.Activity.class).get(), "信義路", "信義路",
                com.tortafen.navi.NaviSearch.searchByName("信義路", -1), "");
        com.tortafen.ui.UiInfoPoiSearchList list = Robolectric.buildActivity(com.tortafen.ui.UiInfoPoiSearchList.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.poiSearchList);
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        android.app.AlertDialog actions = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(2, actions.getListView().getAdapter().getCount());
        shadowOf(actions).clickOnItem(0);
        assertEquals(UIInfoAddressInfo.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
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

    /** A keyword that finds nothing says so where the candidates were. */
    @Test
    public void keywordWithoutPlacesSaysSo() throws InterruptedException {
        UiInfoPoiSearch search = Robolectric.buildActivity(UiInfoPoiSearch.class,
                new Intent(RuntimeEnvironment.getApplication(), UiInfoPoiSearch.class).putExtra("search_is_poi", true)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("不存在的地方");
        TextView noData = search.findViewById(R.id.no_data_text);
        for (int i = 0; i < 100 && !noData.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(noData.isShown());
        assertEquals(search.getString(R.string.edittet_search_no_data), noData.getText().toString());
    }

    /** Other queries opens the intersection search, whose result area says when two roads do not cross. */
    @Test
    public void intersectionSearchSaysWhenNothingCrosses() throws InterruptedException {
        OtherQueriesActivity queries = Robolectric.buildActivity(OtherQueriesActivity.class).setup().get();
        GridView grid = queries.findViewById(R.id.queryGrid);
        grid.getChildAt(0).findViewById(R.id.queryButton).performClick();
        UIInfoIntersection cross = PoiSearchFavoriteTest.follow(queries, UIInfoIntersection.class);
        ((EditText) cross.findViewById(R.id.search_key_word_input_edittext)).setText("忠孝東路 不存在");
        TextView hint = cross.findViewById(R.id.search_suggestion_hint);
        for (int i = 0; i < 100 && !cross.getString(R.string.no_data).contentEquals(hint.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(cross.getString(R.string.no_data), hint.getText().toString());
        assertTrue(hint.isShown());
        assertFalse(cross.findViewById(R.id.search_suggestion_grid).isShown());
    }
}
