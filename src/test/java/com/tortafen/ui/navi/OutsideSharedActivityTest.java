package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.navi.NavTarget;
import app.navi.ui2.GeoSchemeDecoder;

import com.tortafen.model.KwPosition;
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

    @Test
    public void geoLinkOpensTheRouteMenuAtThatPoint() {
        // the steps OutsideSharedActivity takes behind its licence check
        GeoSchemeDecoder.INSTANCE.decode(app, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.0330,121.5654")));
        Intent next = NavTarget.INSTANCE.buildIntent(app, false);
        assertNotNull(next);
        assertEquals(UINaviMenuA5i.class.getName(), next.getComponent().getClassName());
        UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class, next).setup().get();
        KwPosition target = menu.getRouteTarget().toKwPosition();
        assertEquals(25.0330, target.getLat(), 1e-3);
        assertEquals(121.5654, target.getLon(), 1e-3);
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
