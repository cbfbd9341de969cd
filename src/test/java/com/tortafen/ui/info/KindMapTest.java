package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.model.ParkingMapPickInfo;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.ui.UIGasStationMap;
import com.tortafen.ui.UIParkingMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import res.R;

/** Job 5: from the nearby page's fuel and parking lists, the map item opens the map of the places listed, the nearest picked. */
@RunWith(RobolectricTestRunner.class)
public class KindMapTest {

    @After
    public void finishFetches() throws InterruptedException {
        OilPriceTest.finishFetches();
    }

    private static String firstListed;

    private static <T extends Activity> T openMap(int button, Class<T> map) throws InterruptedException {
        // around a place in Xinyi (as a place's around button opens the page), not around the car,
        // which an earlier test may have moved
        IPOINT place = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340);
        Intent around = new Intent(RuntimeEnvironment.getApplication(), UIInfoAroundQuick.class)
                .putExtra("mProjectLat", place.y).putExtra("mProjectLon", place.x);
        UIInfoAroundQuick quick = Robolectric.buildActivity(UIInfoAroundQuick.class, around).setup().get();
        quick.findViewById(button).performClick();
        UIInfoSearchKindResult list = Robolectric.buildActivity(UIInfoSearchKindResult.class, shadowOf(quick).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView listed = list.findViewById(R.id.list);
        for (int i = 0; i < 100 && (listed.getAdapter() == null || listed.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        firstListed = ((TextView) listed.getAdapter().getView(0, null, listed).findViewById(R.id.textLeftTop)).getText().toString();
        list.onOptionsItemSelected(new RoboMenuItem(16));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(map.getName(), next.getComponent().getClassName());
        T shown = Robolectric.buildActivity(map, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void fuelMapPicksNearestStation() throws InterruptedException {
        UIGasStationMap map = openMap(R.id.btn_first, UIGasStationMap.class);
        assertEquals("加油站", map.getTitle().toString());
        assertEquals("台灣中油信義站", firstListed);
        // a tap on the station's mark shows its place, looked up by its code, in the map's panel
        android.view.View surface = map.findViewById(app.res.ResId.map_surface);
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(firstListed, ((TextView) map.findViewById(app.res.ResId.K9)).getText().toString());
    }

    @Test
    public void parkingMapPicksNearestLot() throws InterruptedException {
        UIParkingMap map = openMap(R.id.btn_second, UIParkingMap.class);
        assertEquals("停車場", map.getTitle().toString());
        assertEquals(firstListed, ((ParkingMapPickInfo) map.getPickObject()).name);
        // its menu: the marks switched to free stalls offer the rates and the way back
        map.onOptionsItemSelected(new RoboMenuItem(513));
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = actionMenu(map.getWindow().getDecorView()).getMenu();
        assertNotNull(menu.findItem(514));
        assertNotNull(menu.findItem(512));
    }

    private static android.widget.ActionMenuView actionMenu(android.view.View view) {
        if (view instanceof android.widget.ActionMenuView) return (android.widget.ActionMenuView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ActionMenuView found = actionMenu(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
