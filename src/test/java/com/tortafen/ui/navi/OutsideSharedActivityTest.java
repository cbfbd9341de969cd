package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.navi.NavTarget;
import app.navi.map.DestinationActivity;
import app.navi.ui2.GeoSchemeDecoder;

import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.ui.OpeningActivity;
import com.tortafen.ui.OutsideSharedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app hands a place in: a geo: link or shared text goes to the route menu with that point. */
@RunWith(RobolectricTestRunner.class)
public class OutsideSharedActivityTest {

    private Application app;

    @Before
    public void clear() {
        app = RuntimeEnvironment.getApplication();
        GeoSchemeDecoder.INSTANCE.clear();
        NavTarget.INSTANCE.clearTarget();
    }

    /** The steps OutsideSharedActivity takes behind its licence check; the route menu's target. */
    private KwPosition menuTargetFor(Intent sent) {
        GeoSchemeDecoder.INSTANCE.decode(app, sent);
        Intent next = NavTarget.INSTANCE.buildIntent(app, false);
        assertNotNull(next);
        assertEquals(UINaviMenuA5i.class.getName(), next.getComponent().getClassName());
        UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class, next).setup().get();
        return menu.getRouteTarget().toKwPosition();
    }

    @Test
    public void geoLinkOpensTheRouteMenuAtThatPoint() {
        KwPosition target = menuTargetFor(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.0330,121.5654")));
        assertEquals(25.0330, target.getLat(), 1e-3);
        assertEquals(121.5654, target.getLon(), 1e-3);
    }

    @Test
    public void geoAddressOpensTheRouteMenuAtThePlaceFound() {
        // 台北101's address in the engine's places
        KwPosition target = menuTargetFor(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=台北市信義區信義路五段7號")));
        assertEquals(25.0340, target.getLat(), 1e-3);
        assertEquals(121.5645, target.getLon(), 1e-3);
    }

    @Test
    public void geoAddressResolvesToThePlaceFound() throws Exception {
        // 台北101's road and house number, found by the address search
        GeoSchemeDecoder.INSTANCE.decode(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=信義路五段7號")));
        java.lang.reflect.Method resolve = DestinationActivity.class.getDeclaredMethod("resolveTargetPoint");
        resolve.setAccessible(true);
        KwPosition target = ((TargetPoint) resolve.invoke(Robolectric.buildActivity(UINaviMenuA5i.class).get())).toKwPosition();
        assertEquals(25.0340, target.getLat(), 1e-3);
        assertEquals(121.5645, target.getLon(), 1e-3);
    }

    @Test
    public void aGivenDestinationBecomesTheMapTarget() throws Exception {
        DestinationActivity.setPendingDestination(null);
        java.lang.reflect.Method convert = DestinationActivity.class.getDeclaredMethod("toMapTargetPoint", app.model.GeoPoint.class);
        convert.setAccessible(true);
        TargetPoint point = (TargetPoint) convert.invoke(Robolectric.buildActivity(UINaviMenuA5i.class).get(), new app.model.GeoPoint(25.0330, 121.5654));
        assertEquals(25.0330, point.toKwPosition().getLat(), 1e-3);
        assertEquals(121.5654, point.toKwPosition().getLon(), 1e-3);
    }

    @Test
    public void sharedTitleAndAddressOpenTheRouteMenuAtTheAddress() {
        // as map apps share: a title line, the address line (with its postal code) and a link
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, "週末聚餐")
                .putExtra(Intent.EXTRA_TEXT, "週末聚餐\n100台北市中正區中山南路21號\nhttps://maps.example/p/1");
        KwPosition target = menuTargetFor(share);
        assertEquals(25.0346, target.getLat(), 1e-3);
        assertEquals(121.5219, target.getLon(), 1e-3);
    }

    @Test
    public void appsOwnLinkOpensTheRouteMenuAtItsPlace() {
        KwPosition target = menuTargetFor(new Intent(Intent.ACTION_VIEW,
                Uri.parse("kwnaviking3d://navigation?geo:22.6394,120.3025?q=高雄車站&type=-1&sort=0")));
        assertEquals(22.6394, target.getLat(), 1e-3);
        assertEquals(120.3025, target.getLon(), 1e-3);
        clear();
        // a link with a name only: the name is looked up
        target = menuTargetFor(new Intent(Intent.ACTION_VIEW, Uri.parse("kwnaviking3d://navigation?geo:0,0?q=台南孔廟")));
        assertEquals(22.9905, target.getLat(), 1e-3);
    }

    @Test
    public void withoutALicenceTheLinkGoesToTheStartScreen() {
        OutsideSharedActivity shared = Robolectric.buildActivity(OutsideSharedActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.0330,121.5654"))).setup().get();
        assertEquals(OpeningActivity.class.getName(), shadowOf(shared).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queriesAndSharedTextAreKeptAsAddressesAndBadLinksGiveNoTarget() {
        GeoSchemeDecoder decoder = GeoSchemeDecoder.INSTANCE;
        decoder.decode(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=25.04,121.51")));
        assertEquals(GeoSchemeDecoder.GeoType.GEO_WGS84, decoder.getSource());
        assertEquals(25.04, decoder.getPosition().getLat(), 1e-6);

        decoder.clear();
        decoder.decode(app, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "台北市信義區市府路1號"));
        assertEquals(GeoSchemeDecoder.GeoType.GEO_ADDRESS, decoder.getSource());

        clear();
        decoder.decode(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:abc,def")));
        assertNull(decoder.getSource());
        assertNull(NavTarget.INSTANCE.buildIntent(app, false));
    }
}
