package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.model.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A place handed over in a link (job 22): the app's own geo link and the forms parse reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionParserTest {

    @Test
    public void builtLinkReadsBackTheSamePlace() throws Exception {
        GeoPoint sent = new GeoPoint(25.0339, 121.5645, 2, "台北 101", 3);
        GeoPoint read = PositionParser.parse(PositionParser.buildUri(sent));
        assertEquals(25.0339, read.getLatitude(), 1e-9);
        assertEquals(121.5645, read.getLongitude(), 1e-9);
        assertEquals("台北 101", read.getName());
        assertEquals(2, read.getPointType());
        assertEquals(3, read.getSortIndex());
    }

    @Test
    public void plainCoordinatesAndAddressesAreRead() {
        GeoPoint point = PositionParser.parse("22.6273,120.3014");
        assertEquals(120.3014, point.getLongitude(), 1e-9);
        GeoPoint address = PositionParser.parse("geo:0,0?q=台北市信義區市府路1號");
        assertEquals("台北市信義區市府路1號", address.getAddress());
        assertTrue(!address.isValid());
    }

    @Test
    public void ownSchemeLinkIsReadAfterItsQuestionMark() {
        GeoPoint point = PositionParser.parse("kwnaviking3d://navigation?25.0339,121.5645");
        assertEquals(25.0339, point.getLatitude(), 1e-9);
        assertEquals(121.5645, point.getLongitude(), 1e-9);
    }

    @Test
    public void nothingToReadGivesNull() {
        assertNull(PositionParser.parse(""));
        assertNull(PositionParser.parse("geo:0,0"));
        // Latitude above longitude is refused by GeoPoint.
        assertNull(PositionParser.parse("121.5,25.0"));
    }
}
