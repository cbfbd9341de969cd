package com.tortafen.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import app.util.AppSettings;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.ui.info.UIInfoMainA5i;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.info.UIInfoSearchDemo;
import com.tortafen.ui.info.UiInfoPoiSearch;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import res.R;
import static com.tortafen.ui.info.PoiSearchFavoriteTest.follow;
import trip.TripManager;

/** Jobs 6 and 10: from a plan's attractions the info menu searches a place, and the place's go button adds it to the plan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UiTripMainTest.PlatformTabHost.class, UiTripMainTest.PlatformTabSpec.class})
public class TripAddPlaceTest {

    @Test
    public void goButtonAddsSearchedPlaceToPlan() {
        UITripCreate create = Robolectric.buildActivity(UITripCreate.class,
                UITripCreate.createIntent(RuntimeEnvironment.getApplication(), new String[] {""})).setup().get();
        create.titleEdit.setText("台北一日遊");
        create.onOptionsItemSelected(new RoboMenuItem(8388608));
        UITripAttractions attractions = follow(create, UITripAttractions.class);

        attractions.findViewById(R.id.addPoiButton).performClick();
        UIInfoMainA5i menu = follow(attractions, UIInfoMainA5i.class);
        menu.findViewById(R.id.btn_search_poi).performClick();
        UIInfoSearchDemo demo = follow(menu, UIInfoSearchDemo.class);
        demo.findViewById(R.id.log_search_demo_button).performClick();
        UiInfoPoiSearch search = follow(demo, UiInfoPoiSearch.class);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("中正紀念堂");
        search.findViewById(R.id.submit_button).performClick();
        UiInfoPoiSearchList list = follow(search, UiInfoPoiSearchList.class);
        ListView results = list.findViewById(R.id.poiSearchList);
        results.performItemClick(results.getChildAt(0), 0, 0);
        UIInfoPOIInfo place = follow(list, UIInfoPOIInfo.class);

        place.findViewById(R.id.navi_goto_button).performClick();
        UITripAttractions shown = follow(place, UITripAttractions.class);
        assertEquals(View.GONE, shown.findViewById(R.id.emptyText).getVisibility());
        ArrayList<ArrayList<TripPoiDetail>> days = TripManager.PlanConverter.parsePlanDetails(
                AppSettings.TripPlanStore.getCurrentPlanRawDetail(shown)).getAllOfDailyPoisData();
        assertEquals(1, days.get(0).size());
        assertEquals("中正紀念堂", days.get(0).get(0).mPoiname);
    }

    @Test
    public void addingAPlaceKeepsThePlansUserImage() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AppSettings.TripPlanStore.setCurrentPlanRawDetail(app,
                "{\"planid\":\"plan7\",\"name\":\"台北一日遊\",\"days\":1,\"userimage\":\"http://img/u7.png\",\"pois\":[],\"tags\":[]}");
        TripManager.addPoiToPlan(app, "plan7",
                new com.tortafen.model.UploadPlanData("中正紀念堂", 25034600, 121521700, "", "台北市中正區中山南路21號", 1, 1, "", ""));
        assertEquals("http://img/u7.png", TripManager.PlanConverter.parsePlanDetails(
                AppSettings.TripPlanStore.getCurrentPlanRawDetail(app)).mUserImage);
    }

    @Test
    public void addingAPlaceOnTheNextDayKeepsTheFirstDaysPlaces() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AppSettings.TripPlanStore.setCurrentPlanRawDetail(app,
                "{\"planid\":\"plan7\",\"name\":\"台北一日遊\",\"days\":1,\"pois\":[],\"tags\":[]}");
        AppSettings.TripPlanStore.setCurrentPageIndex(app, 0);
        TripManager.addPoiToPlan(app, "plan7",
                new com.tortafen.model.UploadPlanData("中正紀念堂", 25034600, 121521700, "", "台北市中正區中山南路21號", 1, 1, "", ""));
        AppSettings.TripPlanStore.setCurrentPageIndex(app, 1);
        TripManager.addPoiToPlan(app, "plan7",
                new com.tortafen.model.UploadPlanData("台北101", 25033900, 121564500, "", "台北市信義區信義路五段7號", 2, 1, "", ""));
        ArrayList<ArrayList<TripPoiDetail>> days = TripManager.PlanConverter.parsePlanDetails(
                AppSettings.TripPlanStore.getCurrentPlanRawDetail(app)).getAllOfDailyPoisData();
        assertEquals("中正紀念堂", days.get(0).get(0).mPoiname);
    }
}
