package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import app.util.FavoriteHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import res.R;
import static com.tortafen.ui.info.PoiSearchFavoriteTest.follow;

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
        // the row reads the place's name above its number
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("台北101", ((TextView) row.findViewById(R.id.textLeftTop)).getText().toString());
        assertEquals("02-81018800", ((TextView) row.findViewById(R.id.textPhone)).getText().toString());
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

    @Test
    public void zhuyinKeyOffersItsCharactersAndQuickSpellingFindsPlaces() {
        UiInfoPoiSearch search = Robolectric.buildActivity(UiInfoPoiSearch.class, new Intent().putExtra("search_is_poi", true)).setup().get();
        View keyboard = search.findViewById(R.id.keyboard_widget);
        key(keyboard, "注音").performClick();
        key(keyboard, "ㄊ").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(search.findViewById(R.id.zhuin_grid)).containsAll(List.of("台", "堂", "停")));

        key(keyboard, "速拼").performClick();
        key(keyboard, "ㄊ").performClick();
        key(keyboard, "ㄅ").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> words = shown(search.findViewById(R.id.suggest_word_grid));
        words.removeIf(String::isEmpty);
        assertEquals(List.of("台北"), words);
    }

    @Test
    public void laneAndNumberOpensTheHouseWhichBecomesAFavourite() {
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).get();
        UiInfoAddressLaneAndNumberSearch lane = Robolectric.buildActivity(UiInfoAddressLaneAndNumberSearch.class,
                UiInfoAddressLaneAndNumberSearch.createIntent(list, "信義路五段", 0)).setup().get();
        // an empty field can't search
        assertFalse(lane.findViewById(R.id.search_button).isEnabled());
        ((EditText) lane.findViewById(R.id.address_number_input)).setText("7號");
        assertTrue(lane.findViewById(R.id.search_button).isEnabled());
        lane.findViewById(R.id.search_button).performClick();
        UIInfoAddressInfo address = follow(lane, UIInfoAddressInfo.class);
        assertEquals("信義路五段7號", ((TextView) address.findViewById(R.id.nameText)).getText().toString());

        int before = FavoriteHelper.getInstance(address).getAllFavs().size();
        address.findViewById(R.id.favorite_button).performClick();
        UiInfoFavNameEdit edit = follow(address, UiInfoFavNameEdit.class);
        edit.findViewById(R.id.confirmButton).performClick();
        shadowOf(address).receiveResult(new Intent(address, UiInfoFavNameEdit.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(before + 1, FavoriteHelper.getInstance(address).getAllFavs().size());
    }

    private static Button key(View keyboard, String text) {
        if (keyboard instanceof Button && text.equals(((Button) keyboard).getText().toString())) return (Button) keyboard;
        for (int i = 0; keyboard instanceof ViewGroup && i < ((ViewGroup) keyboard).getChildCount(); i++) {
            Button found = key(((ViewGroup) keyboard).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> shown(GridView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell instanceof TextView) texts.add(((TextView) cell).getText().toString());
            else if (cell != null && cell.findViewById(R.id.textLeftTop) instanceof TextView) texts.add(((TextView) cell.findViewById(R.id.textLeftTop)).getText().toString());
        }
        return texts;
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

    /** Two roads that cross offer their crossing (on a landscape screen too), whose page names both roads. */
    @Test
    public void intersectionOfTwoRoadsOpensItsPage() {
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        UIInfoIntersection cross = Robolectric.buildActivity(UIInfoIntersection.class).setup().get();
        ((EditText) cross.findViewById(R.id.search_key_word_input_edittext)).setText("信義路 松仁路");
        GridView grid = cross.findViewById(R.id.search_suggestion_grid);
        assertEquals(List.of("信義路 - 松仁路"), shown(grid).subList(0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getHeight() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        UIInfoAddressInfo page = follow(cross, UIInfoAddressInfo.class);
        assertEquals("信義路五段 - 松仁路", ((TextView) page.findViewById(R.id.addressText)).getText().toString());
    }
}
