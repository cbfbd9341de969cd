package com.tortafen.ui.info;

import static com.tortafen.ui.info.PoiSearchFavoriteTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.tortafen.ui.UiInfoPoiSearchList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import res.R;
import res.ViewIds;

/** The place page: 地圖 asks first, and its confirm button opens the map page. */
@RunWith(RobolectricTestRunner.class)
public class PlacePageTest {

    private static UIInfoPOIInfo place() {
        UiInfoPoiSearch search = Robolectric.buildActivity(UiInfoPoiSearch.class,
                new Intent(RuntimeEnvironment.getApplication(), UiInfoPoiSearch.class).putExtra("search_is_poi", true)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("台北101");
        search.findViewById(R.id.submit_button).performClick();
        UiInfoPoiSearchList list = follow(search, UiInfoPoiSearchList.class);
        ListView results = list.findViewById(R.id.poiSearchList);
        results.performItemClick(results.getChildAt(0), 0, 0);
        return follow(list, UIInfoPOIInfo.class);
    }

    /** The page that the shown dialog's confirm button opens. */
    private static Intent confirmed(UIInfoPOIInfo place) {
        View ok = ShadowDialog.getLatestDialog().findViewById(ViewIds.DIALOG_OK);
        assertTrue(ok.isShown());
        ok.performClick();
        return shadowOf(place).getNextStartedActivity();
    }

    @Test
    public void mapButtonOpensTheMapPage() {
        UIInfoPOIInfo place = place();
        place.findViewById(R.id.tv_poiinfo_title_localmap).performClick();
        Intent page = confirmed(place);
        assertEquals(UIBrowser.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(UIBrowser.EXTRA_URL).startsWith("https://www.google.com.tw/maps"));
    }
}
