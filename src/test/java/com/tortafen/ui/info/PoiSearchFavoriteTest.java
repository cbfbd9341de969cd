package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tortafen.ui.login.UILoginMainTest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.util.FavoriteHelper;
import com.tortafen.model.KwPosition;
import com.tortafen.model.FavItemN3;
import com.tortafen.ui.UiInfoPoiSearchList;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

/** Jobs 4, 6 and 7: from the info menu a keyword search lists places, one opens, becomes a favourite and the favourites list shows it. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchFavoriteTest {

    /** The activity that `from` started, built as the system would start it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void keywordSearchOpensPlaceAndStoresFavourite() {
        UIInfoMainA5i menu = Robolectric.buildActivity(UIInfoMainA5i.class).setup().get();
        int before = FavoriteHelper.getInstance(menu).getAllFavs().size();
        menu.findViewById(R.id.btn_search_poi).performClick();
        UIInfoSearchDemo demo = follow(menu, UIInfoSearchDemo.class);
        demo.findViewById(R.id.log_search_demo_button).performClick();
        UiInfoPoiSearch search = follow(demo, UiInfoPoiSearch.class);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("台北101");
        search.findViewById(R.id.submit_button).performClick();

        UiInfoPoiSearchList list = follow(search, UiInfoPoiSearchList.class);
        ListView results = list.findViewById(R.id.poiSearchList);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getChildAt(0), 0, 0);

        UIInfoPOIInfo detail = follow(list, UIInfoPOIInfo.class);
        assertEquals("台北101", ((TextView) detail.findViewById(R.id.tv_poiinfo_title)).getText().toString());
        // without rich content (no login) there are no 照片 and 評論 tabs
        assertTrue(!detail.findViewById(R.id.tv_poiinfo_title_photo).isShown() && !detail.findViewById(R.id.tv_poiinfo_title_appraise).isShown());
        detail.findViewById(R.id.favorite_button).performClick();
        UiInfoFavNameEdit edit = follow(detail, UiInfoFavNameEdit.class);
        EditText name = edit.findViewById(R.id.nameInput);
        assertEquals("台北101", name.getText().toString());
        name.setText("觀景台");
        edit.findViewById(R.id.confirmButton).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(detail).receiveResult(new Intent(detail, UiInfoFavNameEdit.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        ArrayList<FavItemN3> favs = FavoriteHelper.getInstance(detail).getAllFavs();
        assertEquals(before + 1, favs.size());
        assertTrue(favs.stream().anyMatch(fav -> "觀景台".equals(fav.poiName)));

        UIInfoFav favList = Robolectric.buildActivity(UIInfoFav.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView shown = favList.findViewById(R.id.list_view);
        assertEquals(favs.size(), shown.getAdapter().getCount());
    }

    /** The first keyword search's demo shows the keyword search's icon, not the address search's. */
    @Test
    public void searchDemoShowsItsOwnSearchsIcon() {
        UIInfoMainA5i menu = Robolectric.buildActivity(UIInfoMainA5i.class).setup().get();
        menu.findViewById(R.id.btn_search_poi).performClick();
        UIInfoSearchDemo demo = follow(menu, UIInfoSearchDemo.class);
        assertTrue(demo.findViewById(R.id.log_poi_icon).isShown() && !demo.findViewById(R.id.log_address_icon).isShown());
    }

    /** A favourite address opens its page, whose go button plans the route to it. */
    @Test
    public void favouriteAddressPageGoesToIt() throws InterruptedException {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        FavoriteHelper favs = FavoriteHelper.getInstance(app);
        FavoriteHelper.deleteAllFavs();
        favs.saveFavorite(app, "台北車站", new KwPosition(25.0478, 121.5170), null, 5, null, "台北市中正區", false);
        UIInfoFav favList = Robolectric.buildActivity(UIInfoFav.class).setup().get();
        ListView shown = favList.findViewById(R.id.list_view);
        shown.performItemClick(shown.getChildAt(0), 0, 0);
        UIInfoFavSimpleInfo page = follow(favList, UIInfoFavSimpleInfo.class);
        page.findViewById(R.id.navi_goto_button).performClick();
        // an address favourite is routed to once its address is looked up
        Intent route = null;
        for (int i = 0; i < 100 && route == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(com.tortafen.ui.navi.RouteActivity.class.getName(), route.getComponent().getClassName());
        FavoriteHelper.deleteAllFavs();
    }

    @Test
    public void favouritesAreSyncedAndListedAfterLogin() throws InterruptedException {
        webstub.LoopbackWebServer server = webstub.LoopbackWebServer.start();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        FavoriteHelper favs = FavoriteHelper.getInstance(app);
        favs.saveFavorite(app, "西門紅樓", new KwPosition(25.0421, 121.5068), null, 5, null, "台北市萬華區", false);
        int stored = favs.getAllFavs().size();
        UILoginMainTest.signUpAndLogIn("Chen", "0933222333", "fav12345");

        UIInfoFav favList = Robolectric.buildActivity(UIInfoFav.class).setup().get();
        ListView shown = favList.findViewById(R.id.list_view);
        for (int i = 0; i < 300 && shown.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the favourites, and the footer that a member's list has
        assertEquals(stored + 1, shown.getAdapter().getCount());
        assertTrue(server.requests().stream().anyMatch(r -> r.endpoint.equals("NaviKingFavoritesSync") && r.body.contains("西門紅樓")));
    }
}
