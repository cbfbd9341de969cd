package gps;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.ResourceIds4;

/** The GPS status screen's summary: satellites, fix time, provider and fix level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsSummaryTest {

    @Test
    public void summaryFollowsTheLastFix() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Location lastKnown = new Location("network");
        lastKnown.setTime(1_700_000_000_000L);

        // Without a current location the last known one stands in; two satellites are no fix.
        GpsSummary.updateStatusInfo(2, null, lastKnown, true);
        assertEquals("2", GpsSummary.getFirstInfo());
        assertEquals("network", GpsSummary.getThirdInfo());
        assertEquals(res.getString(ResourceIds4.gps_level_no_fix), GpsSummary.getFourthInfo(res));

        GpsSummary.updateStatusInfo(5, new Location("gps"), lastKnown, true);
        assertEquals("gps", GpsSummary.getThirdInfo());
        assertEquals("--", GpsSummary.getSecondInfo());
        assertEquals(res.getString(ResourceIds4.gps_level_fixed), GpsSummary.getFourthInfo(res));

        // Without the signal there is no fix, whatever the count.
        GpsSummary.updateStatusInfo(5, new Location("gps"), null, false);
        assertEquals(res.getString(ResourceIds4.gps_level_no_fix), GpsSummary.getFourthInfo(res));
    }
}
