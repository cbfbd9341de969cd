package com.tortafen.ui.trip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tortafen.ui.login.UILoginMainTest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;


import app.util.AppSettings;
import com.tortafen.model.UploadPlanData;
import trip.TripManager;
import res.R;

/** A logged-in member's trip tab lists the trip the member created. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UiTripMainTest.PlatformTabHost.class, UiTripMainTest.PlatformTabSpec.class})
public class UiTripMainTest {

    /** The day tabs as the platform builds them (Robolectric's own TabHost shadow adds no tab views). */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    @Test
    public void memberTripTabListsCreatedTrip() throws Exception {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UILoginMainTest.signUpAndLogIn("Lin", "0933111222", "trip1234");

        UITripCreate create = Robolectric.buildActivity(UITripCreate.class,
                UITripCreate.createIntent(app, new String[] {""})).setup().get();
        create.titleEdit.setText("墾丁兩日遊");
        create.onOptionsItemSelected(new RoboMenuItem(8388608));
        // a place's "add to trip" puts it into the plan and opens the attractions, which save the plan
        TripManager.addPoiToPlan(app, AppSettings.TripPlanStore.getCurrentPlanId(app),
                new UploadPlanData("鵝鑾鼻燈塔", 21902000, 120852000, "", "屏東縣恆春鎮", 1, 1, "", ""));
        UITripAttractions attractions = Robolectric.buildActivity(UITripAttractions.class,
                new Intent(app, UITripAttractions.class).putExtra("bundle_from", 2)).setup().get();
        attractions.onOptionsItemSelected(new RoboMenuItem(67108864));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // another member's plan on the trip server is not this member's trip
        post(webstub.LoopbackWebServer.start().baseUrl() + "api/UploadPlan",
                "{\"input_code\":\"0900000000\",\"input_datas\":[{\"planid\":\"\",\"planname\":\"阿里山三日遊\",\"days\":3}]}");
        Intent tab = new Intent(app, UiTripMain.class).putExtra("trip_main_page_index", 1);
        UiTripMain main = Robolectric.buildActivity(UiTripMain.class, tab).setup().get();
        List<String> texts = textsOnceShown(main, "墾丁兩日遊", 100);
        assertTrue(texts.toString(), texts.contains("墾丁兩日遊"));
        // a new plan has one day, as its preview says
        assertTrue(texts.toString(), texts.contains("1天"));
        texts = textsOnceShown(main, "阿里山三日遊", 20);
        assertFalse(texts.toString(), texts.contains("阿里山三日遊"));

        // tapping the trip opens its preview, which lists its days and stops
        GridView grid = main.findViewById(R.id.trip_plan_grid);
        // the trip's more button lists its days, the first open with its stops
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.plan_more_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        texts.clear();
        collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("第1天") && texts.contains("鵝鑾鼻燈塔"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent preview = shadowOf(main).getNextStartedActivity();
        UITripPreview previewScreen = Robolectric.buildActivity(UITripPreview.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        texts.clear();
        collect(previewScreen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("第1天"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("鵝鑾鼻燈塔")));

        // the day opens its stops one by one, and the map of that day
        ListView days = previewScreen.findViewById(R.id.trip_day_list);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 0);
        UITripEachDayDetailInfo day = Robolectric.buildActivity(UITripEachDayDetailInfo.class,
                shadowOf(previewScreen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        texts.clear();
        collect(day.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("鵝鑾鼻燈塔"));
        day.onOptionsItemSelected(new RoboMenuItem(33554432));
        UITripMap map = Robolectric.buildActivity(UITripMap.class, shadowOf(day).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        texts.clear();
        collect(map.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("鵝鑾鼻燈塔"));

        // the preview's delete removes the trip from the trip server too: my trips, synced again, no longer list it
        previewScreen.onOptionsItemSelected(new RoboMenuItem(16777216));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40 && !previewScreen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        main = Robolectric.buildActivity(UiTripMain.class, tab).setup().get();
        texts = textsOnceShown(main, "墾丁兩日遊", 40);
        assertFalse(texts.toString(), texts.contains("墾丁兩日遊"));
    }

    /** The suggested-plans tab lists the plans that the server suggests. */
    @Test
    public void suggestedTabListsTheServersPlans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the trip server keeps a one-day plan and suggests it
        String base = webstub.LoopbackWebServer.start().baseUrl();
        String kept = post(base + "api/UploadPlan", "{\"input_datas\":[{\"planid\":\"\",\"planname\":\"日月潭一日遊\",\"days\":1,"
                + "\"points\":[{\"name\":\"向山遊客中心\",\"day\":1}]}]}");
        String id = new org.json.JSONObject(kept).getJSONArray("output_data").getJSONObject(0).getString("planid");
        post(base + "api/UploadTravelPlanList", "[{\"planid\":\"" + id + "\",\"name\":\"日月潭一日遊\",\"days\":1}]");

        UiTripMain main = Robolectric.buildActivity(UiTripMain.class, new Intent(app, UiTripMain.class)).setup().get();
        List<String> texts = textsOnceShown(main, "日月潭一日遊", 100);
        assertTrue(texts.toString(), texts.contains("日月潭一日遊"));
        assertTrue(texts.toString(), texts.contains("1 天"));
        // the plan's picture is in its item layout, which the list sizes
        View plan = ((GridView) main.findViewById(R.id.plan_grid)).getAdapter().getView(0, null, null);
        assertTrue(plan.findViewById(R.id.plan_image).getParent() == plan.findViewById(R.id.plan_item_layout));
    }

    /** With no plans suggested by the server, the suggested-plans tab says it has none to show. */
    @Test
    public void suggestedTabWithoutPlansSaysSo() throws Exception {
        post(webstub.LoopbackWebServer.start().baseUrl() + "api/UploadTravelPlanList", "[]");
        UiTripMain main = Robolectric.buildActivity(UiTripMain.class, new Intent(RuntimeEnvironment.getApplication(), UiTripMain.class)).setup().get();
        List<String> texts = textsOnceShown(main, "無法取得行程", 40);
        assertTrue(texts.toString(), texts.contains("無法取得行程"));
    }

    /** The attractions opened from the current plan, when no plan detail is stored, open with no days. */
    @Test
    public void attractionsWithoutStoredPlanDetailOpen() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.TripPlanStore.setCurrentPlanRawDetail(app, "");
        UITripAttractions attractions = Robolectric.buildActivity(UITripAttractions.class,
                new Intent(app, UITripAttractions.class).putExtra("bundle_from", 2)).setup().get();
        assertTrue(attractions.isPlanEmpty(attractions.dailyPlanLists));
    }

    /** The attractions opened for a plan's stored POIs without a plan id open with no days. */
    @Test
    public void attractionsForPlanWithoutIdOpen() {
        Application app = RuntimeEnvironment.getApplication();
        UITripAttractions attractions = Robolectric.buildActivity(UITripAttractions.class,
                UITripAttractions.createIntent(app, 1, new String[] {"", "", ""})).setup().get();
        assertTrue(attractions.isPlanEmpty(attractions.dailyPlanLists));
    }

    /** The preview of a plan that is not stored opens the trip main screen once and closes. */
    @Test
    public void previewOfMissingPlanOpensTripMainAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        UITripPreview preview = Robolectric.buildActivity(UITripPreview.class, new Intent(app, UITripPreview.class)
                .putExtra("trip_plan_id", "no_such_plan").putExtra("trip_preview_status", 2)).setup().get();
        assertTrue(preview.isFinishing());
        assertTrue(UiTripMain.class.getName().equals(shadowOf(preview).getNextStartedActivity().getComponent().getClassName()));
        assertTrue(shadowOf(preview).getNextStartedActivity() == null);
    }

    /** Tapping the preview's list header opens no day. */
    @Test
    public void previewHeaderTapOpensNoDay() {
        Application app = RuntimeEnvironment.getApplication();
        com.tortafen.model.PlanMainData plan = new com.tortafen.model.PlanMainData();
        plan.mPlanId = "temp_crate_plan_id1";
        plan.mPlanName = "墾丁兩日遊";
        plan.mDaysOfPlan = 1;
        ArrayList<com.tortafen.model.PlanMainData> plans = new ArrayList<>();
        plans.add(plan);
        TripManager.PlanStore.savePlans(app, plans);
        UITripPreview preview = Robolectric.buildActivity(UITripPreview.class, new Intent(app, UITripPreview.class)
                .putExtra("trip_plan_id", "temp_crate_plan_id1").putExtra("trip_preview_status", 2)).setup().get();
        ListView days = preview.findViewById(R.id.trip_day_list);
        days.performItemClick(preview.headerView, 0, 0);
        assertTrue(shadowOf(preview).getNextStartedActivity() == null);
    }

    private static String post(String url, String body) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        post.setRequestMethod("POST");
        try (java.io.OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Idles the main looper until the screen shows text (or the tries run out) and answers the texts it shows. */
    private static List<String> textsOnceShown(android.app.Activity screen, String text, int tries) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tries && !texts.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
