package com.tortafen.ui.carService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import app.util.AppSettings;
import app.res.ResId;
import com.tortafen.model.ListItem;
import com.tortafen.ui.carService.account.AboutAutoKingActivity;
import com.tortafen.ui.carService.service.CarRescueActivity;
import com.tortafen.ui.carService.service.UiCarRescueListActivity;
import com.tortafen.ui.info.UIInfoSearchKindResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class CarServiceActivityTest {

    @Test
    public void serviceTabListsTheServicesAndOpensRescue() {
        CarServiceActivity hub = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = hub.findViewById(ResId.car_service_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        Button rescue = grid.getAdapter().getView(0, null, grid).findViewById(ResId.item_button);
        assertEquals(hub.getString(app.res.ResourceIds4.carRescue), rescue.getText().toString());
        rescue.performClick();
        assertEquals(CarRescueActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachServiceCategoryListsItsPlaces() {
        CarServiceActivity hub = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = hub.findViewById(ResId.car_service_gridview);
        String[] listed = {"信義拖吊場", "松山汽機車美容", "信義汽車保養廠"};
        for (int i = 0; i < listed.length; i++) {
            grid.getAdapter().getView(i + 1, null, grid).findViewById(ResId.item_button).performClick();
            UIInfoSearchKindResult kinds = Robolectric.buildActivity(UIInfoSearchKindResult.class, shadowOf(hub).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = kinds.findViewById(R.id.list);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(listed[i], ((ListItem) list.getAdapter().getItem(0)).getTextLeftTop());
        }
    }

    /** The renew tab (which setupTabs adds behind the licence check) shows one row a product: its mode name. */
    @Test
    public void marketTabShowsARowAProduct() {
        CarServiceActivity hub = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
        new androidx.lifecycle.ViewModelProvider(hub).get(viewmodel2.CarInfoViewModel.class).setVehicleInfo(
                new app.model.webdata.ListWebResult("{\"output_code\":1,\"output_data\":[{\"Modename\":\"4G 一年\"},{\"Modename\":\"4G 兩年\"}]}"));
        androidx.fragment.app.FragmentTabHost tabs = hub.findViewById(android.R.id.tabhost);
        tabs.addTab(tabs.newTabSpec("Renew4G").setIndicator("行動上網續約"), app.carservice3.MarketListFragment.class, null);
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup rows = hub.findViewById(ResId.market_list_container);
        assertEquals(2, rows.getChildCount());
        android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(1);
        assertEquals(3, row.getChildCount());
        assertEquals("4G 兩年", ((android.widget.TextView) row.findViewById(ResId.mode_name_text)).getText().toString());
    }

    /** The about page's rows each act on their own: the shop row mails the shop, the feedback row sends nothing. */
    @Test
    public void aboutRowsActOnTheirOwn() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AboutAutoKingActivity about = Robolectric.buildActivity(AboutAutoKingActivity.class).setup().get();
        ((View) about.findViewById(res.R.id.title_adr).getParent()).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        ((View) about.findViewById(res.R.id.title_call_fgm).getParent()).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {about.getString(res.R.string.mail_shop)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** The card rescue list asks its notice (a box to tick), then shows each shop as a row of its name and phone. */
    @Test
    public void cardRescueListShowsItsShopsAsRows() {
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        CarRescueActivity rescue = Robolectric.buildActivity(CarRescueActivity.class).setup().get();
        // the purchase dialog's placeholder view that shares layout d leaves room for the other rescue buttons, on a landscape screen too
        assertEquals(true, rescue.findViewById(ResId.gj).getHeight() > 0 && rescue.findViewById(ResId.p4).getHeight() > 0);
        AppSettings.CarRescueListCache.setCarRescueList(rescue, "Credit", "{\"output_code\":1,\"output_data\":[{\"name\":\"北區道路救援\",\"tel\":\"0800-000-123\"}]}");
        rescue.findViewById(ResId.p4).performClick();
        UiCarRescueListActivity list = Robolectric.buildActivity(UiCarRescueListActivity.class, shadowOf(rescue).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog notice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(ResId.n4) != null).findFirst().get();
        ((android.widget.CheckBox) notice.findViewById(ResId.n4)).setChecked(true);
        notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, AppSettings.isCreditCardRescueMsgShown(list));

        ListView rows = list.findViewById(ResId.Ze);
        java.util.List<String> texts = new java.util.ArrayList<>();
        texts(rows.getAdapter().getView(0, null, rows), texts);
        assertEquals(java.util.Arrays.asList("北區道路救援", "0800-000-123"), texts);
    }

    private static void texts(View view, java.util.List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
