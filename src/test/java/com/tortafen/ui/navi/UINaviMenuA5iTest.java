package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.navi.NavTarget;
import app.navi.ui2.GeoSchemeDecoder;

import com.tortafen.model.KwPosition;
import com.tortafen.ui.info.UIInfoAroundQuick;
import com.tortafen.ui.info.UIInfoHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.R;

/** The navigation menu's buttons open their screens; those behind the licence check ask for activation. */
@RunWith(RobolectricTestRunner.class)
public class UINaviMenuA5iTest {

    @Test
    public void buttonsOpenTheirScreens() {
        UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
        assertTrue(menu.findViewById(R.id.tvRemainDistance).getHeight() > 0); // the last buttons are reached by scrolling
        menu.findViewById(R.id.btnAroundSearch).performClick();
        assertEquals(UIInfoAroundQuick.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnHistory).performClick();
        assertEquals(UIInfoHistory.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // 路徑選項 opens its grid, whose first cell is the route list
        menu.findViewById(R.id.btnRouteOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(app.res.ResId.grid_menu);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(RouteListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.btnKmptCctv).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the activation prompt

        menu.findViewById(R.id.btnStopNavi).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void routeOptionCellShowsItsOwnItemWhenReused() {
        UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class).setup().get();
        menu.findViewById(R.id.btnRouteOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(app.res.ResId.grid_menu);
        // the route list's cell handed back for the routing mode's place
        android.view.View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals(menu.getString(app.res.ResourceIds4.menu_routing_mode), ((android.widget.TextView) cell.findViewById(R.id.labelText)).getText().toString());
    }

    @Test
    public void routeStartPlansTheRouteToTheHandedInPlace() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        GeoSchemeDecoder.INSTANCE.decode(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.0330,121.5654")));
        UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class, NavTarget.INSTANCE.buildIntent(app, false)).setup().get();
        // no route from an earlier plan in this process
        com.tortafen.navi.jni.EngineApi.UI_RouteCancel(false);
        menu.getRouteManager().clear();
        menu.getRouteManager().clearCurrentPoint();
        menu.findViewById(R.id.btnRouteStart).performClick();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        KwPosition destination = menu.getRouteManager().getDestination().toKwPosition();
        assertEquals(25.0330, destination.getLat(), 1e-3);
        assertEquals(121.5654, destination.getLon(), 1e-3);
        GeoSchemeDecoder.INSTANCE.clear();
        NavTarget.INSTANCE.clearTarget();
    }
}
