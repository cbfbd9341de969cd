package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.address.RoutingParams;
import app.favorite.HomeOfficeAdapter;
import app.res.ResId;
import app.res.ViewIds;
import app.util.AppSettings;
import com.tortafen.ui.UiInfoPoiSearchList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;
import static com.tortafen.ui.info.PoiSearchFavoriteTest.follow;

/** Job 7: setting home picks a place through the search, stores it, and the home page shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeOfficeTest {

    @Test
    public void homePickedBySearchIsStoredAndShown() {
        Intent start = UIInfoHomeOrCompany.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), UIInfoHomeOrCompany.class, 2);
        UIInfoHomeOrCompany setup = Robolectric.buildActivity(UIInfoHomeOrCompany.class, start).setup().get();
        setup.findViewById(ViewIds.button_set_home_and_company).performClick();
        UIInfoPOIInfo detail = goToTaipei101(setup);
        RoutingParams home = AppSettings.getHomeLocation(detail);
        assertEquals("台北101", home.getName());

        Intent info = UIInfoHomeOrCompanyInfo.createIntent(detail, UIInfoHomeOrCompanyInfo.class, home.getDescription(), home.getTag(), 2);
        UIInfoHomeOrCompanyInfo page = Robolectric.buildActivity(UIInfoHomeOrCompanyInfo.class, info).setup().get();
        assertEquals(home.getTag(), ((TextView) page.findViewById(ViewIds.textview_home_company_name)).getText().toString());
        String shown = ((Button) page.findViewById(ViewIds.button_home_office_address)).getText().toString();
        assertEquals(home.getDescription().isEmpty() ? "台北101" : home.getDescription(), shown);
    }

    @Test
    public void officeSetFromTheCompanyButtonOfTheHomePage() {
        Intent start = UIInfoHomeOrCompany.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), UIInfoHomeOrCompany.class, 2);
        UIInfoHomeOrCompany setup = Robolectric.buildActivity(UIInfoHomeOrCompany.class, start).setup().get();
        assertEquals("設定住家", ((Button) setup.findViewById(ViewIds.button_set_home_and_company)).getText().toString());
        setup.findViewById(ViewIds.button_set_home_and_company_ROW2).performClick();
        UIInfoPOIInfo detail = goToTaipei101(setup);
        assertEquals("台北101", AppSettings.getOfficeLocation(detail).getName());
        assertEquals("", AppSettings.getHomeLocation(detail).getName());
    }

    @Test
    public void storedHomeKeepsItsCreationTime() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.os.SystemClock.setCurrentTimeMillis(1700000000000L);
        AppSettings.setHomeLocation(app, 0, "台北市信義區市府路1號", "台北市政府", "", 306000, 2770000, 0);
        assertEquals(1700000000000L, new HomeOfficeAdapter(app).getHome().createTime);
    }

    /** From the page's set button: the place found by a keyword search, with its go button pressed. */
    private static UIInfoPOIInfo goToTaipei101(Activity setup) {
        UIInfoMainA5i menu = follow(setup, UIInfoMainA5i.class);
        menu.findViewById(R.id.btn_search_poi).performClick();
        UIInfoSearchDemo demo = follow(menu, UIInfoSearchDemo.class);
        demo.findViewById(R.id.log_search_demo_button).performClick();
        UiInfoPoiSearch search = follow(demo, UiInfoPoiSearch.class);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("台北101");
        search.findViewById(R.id.submit_button).performClick();
        UiInfoPoiSearchList list = follow(search, UiInfoPoiSearchList.class);
        ListView results = list.findViewById(R.id.poiSearchList);
        results.performItemClick(results.getChildAt(0), 0, 0);
        UIInfoPOIInfo detail = follow(list, UIInfoPOIInfo.class);
        detail.findViewById(ResId.navi_goto_button).performClick();
        return detail;
    }
}
