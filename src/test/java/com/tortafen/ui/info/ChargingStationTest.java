package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.app.Application;
import com.tortafen.MyApplication;
import com.tortafen.model.ListItem;
import com.tortafen.service.EngineService;
import com.tortafen.ui.UIChargerTypeMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

/** Job 5: the charging-station search from the nearby page lists the EV charging stations around. */
@RunWith(RobolectricTestRunner.class)
public class ChargingStationTest {

    @Test
    public void chargingButtonListsStations() {
        UIInfoAroundQuick quick = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
        // the page's charging button (its binding's second button; shown in place of the first
        // where DeviceChecker.isDisabled() holds, which it never does on this device)
        quick.findViewById(R.id.buttonGridSecondButton).performClick();
        Intent next = shadowOf(quick).getNextStartedActivity();
        UIInfoSearchChargingStation stations = Robolectric.buildActivity(UIInfoSearchChargingStation.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = stations.findViewById(R.id.lv_kind_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("信義超級充電站", ((ListItem) list.getAdapter().getItem(0)).getTextLeftTop());
    }

    /** The charger map: reached from the list's map item once the engine service is up, as the program starts it. */
    @Test
    public void mapItemOpensChargerMap() {
        Application app = RuntimeEnvironment.getApplication();
        Intent engine = new Intent(app, EngineService.class);
        EngineService service = Robolectric.buildService(EngineService.class, engine).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(engine, engine.getComponent(), service.onBind(engine));
        ((MyApplication) app).startEngineService();
        shadowOf(Looper.getMainLooper()).idle();

        UIInfoAroundQuick quick = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
        quick.findViewById(R.id.buttonGridSecondButton).performClick();
        UIInfoSearchChargingStation stations = Robolectric.buildActivity(UIInfoSearchChargingStation.class, shadowOf(quick).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        stations.onOptionsItemSelected(new RoboMenuItem(16));
        Intent next = shadowOf(stations).getNextStartedActivity();
        assertEquals(UIChargerTypeMap.class.getName(), next.getComponent().getClassName());
        UIChargerTypeMap map = Robolectric.buildActivity(UIChargerTypeMap.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("電動車充電站", map.getTitle().toString());
    }

    /** Around a place with no station near, the page says so. */
    @Test
    public void noStationAroundSaysSo() {
        com.tortafen.engine.struct.IPOINT place = com.tortafen.navi.jni.EngineApi.PROJ_WGS84toMAP(120.3020, 22.6390);
        Intent around = UIInfoSearchChargingStation.ChargingIntentFactory.INSTANCE.createIntent(RuntimeEnvironment.getApplication(), "充電站", place.y, place.x, false, false);
        UIInfoSearchChargingStation stations = Robolectric.buildActivity(UIInfoSearchChargingStation.class, around).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView message = stations.findViewById(R.id.txt_msg);
        assertEquals(true, message.isShown());
        assertEquals("查無資料", message.getText().toString());
    }
}
