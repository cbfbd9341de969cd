package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import app.util.GeoUtil;
import com.tortafen.jni.Coordinate;
import com.tortafen.model.KwPosition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import res.R;

/**
 * Job 4: the coordinate and pole-ID lookups. Robolectric's own TabHost shadow puts the tab
 * indicators on the host instead of its TabWidget; the real TabHost runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocationLookupTest.RealTabHost.class, LocationLookupTest.RealTabSpec.class})
public class LocationLookupTest {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void decimalDegreesOpenThePlaceInfo() {
        UIInfoLocation page = Robolectric.buildActivity(UIInfoLocation.class).setup().get();
        ((TabHost) page.findViewById(R.id.location_search_tabhost)).getTabWidget().getChildAt(0).performClick();
        ((EditText) page.findViewById(R.id.wgs84LonDegInput)).setText("121.5");
        ((EditText) page.findViewById(R.id.wgs84LatDegInput)).setText("25.03");
        page.findViewById(R.id.confirmbutton).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UIInfoLocationOrGPSPhotoInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("E 121.5, N 25.03", next.getStringExtra("WGS84TargetName"));
        KwPosition position = next.getParcelableExtra("WGS84KwPostion");
        assertEquals(121.5, position.getLon(), 1e-6);
        assertEquals(25.03, position.getLat(), 1e-6);
        // the place's page goes there
        UIInfoLocationOrGPSPhotoInfo info = Robolectric.buildActivity(UIInfoLocationOrGPSPhotoInfo.class, next).setup().get();
        clearRoute(info);
        info.findViewById(R.id.navi_goto_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.tortafen.ui.navi.RouteActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        clearRoute(info);
    }

    /** No route set by an earlier plan in this process, nor left for a later one. */
    private static void clearRoute(BaseNaviActivity page) {
        com.tortafen.navi.jni.EngineApi.UI_RouteCancel(false);
        page.getRouteManager().clear();
        page.getRouteManager().clearCurrentPoint();
    }

    @Test
    public void poleIdTabOpensItsIntroductionOnceAndRejectsBadIds() {
        UIInfoLocation page = Robolectric.buildActivity(UIInfoLocation.class).setup().get();
        ((TabHost) page.findViewById(R.id.location_search_tabhost)).getTabWidget().getChildAt(3).performClick();
        Intent intro = shadowOf(page).getNextStartedActivity();
        assertEquals(UIInfoLocationFirstPoleID.class.getName(), intro.getComponent().getClassName());
        UIInfoLocationFirstPoleID first = Robolectric.buildActivity(UIInfoLocationFirstPoleID.class, intro).setup().get();
        ((ViewGroup) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(first.isFinishing());
        ((EditText) page.findViewById(R.id.poleIdInput)).setText("X12345");
        page.findViewById(R.id.confirmbutton).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount()); // the invalid-coordinate message
    }

    @Test
    public void lookupRules() {
        // a pole ID: sheet letter, four digits, two letters A-H, two to four digits
        Coordinate pole = GeoUtil.parseCoordinateName("b8124-ab12");
        assertEquals("B8124AB12", pole.name);
        assertTrue(GeoUtil.isInTaiwanRange(pole.lat / 1e6, pole.lon / 1e6));
        assertNull(GeoUtil.parseCoordinateName("B8124IZ12")); // letters past H
        assertNull(GeoUtil.parseDecimalCoordinate("2.5", "1.0")); // outside Taiwan
        Coordinate dms = GeoUtil.parseDmsCoordinate("121", "30", "36", "25", "1", "48");
        assertEquals(121510000, dms.lon, 1);
        assertEquals(25030000, dms.lat, 1);
    }

    @Test
    public void aLatitudeOutsideTaiwanIsRejected() {
        assertNull(GeoUtil.parseDecimalCoordinate("121.5", "60.0"));
    }

    @Test
    public void aPoleIdWithNoSuchSheetLetterIsRejected() {
        assertNull(GeoUtil.parseCoordinateName("I8124AB12"));
    }
}
