package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.a5i_3d.plus.R;
import com.tortafen.ui.navi.GuidanceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.navi.ui2.GpsLogHelper;
import app.util.LocationService;
import app.util.MapPathManager;
import webstub.LoopbackWebServer;

@RunWith(RobolectricTestRunner.class)
public class UISelectGpsFilesTest {

    /**
     * The GPS logs are listed; an unchecked one stays behind, the others go to the mail, whose body
     * carries the code of the report request sent before it.
     */
    @Test
    public void checkedGpsLogsAreMailedAfterTheReportRequest() throws Exception {
        LoopbackWebServer.start();
        File logDir = new File(MapPathManager.getUserDataPath(RuntimeEnvironment.getApplication()), "log");
        assertTrue(logDir.isDirectory() || logDir.mkdirs());
        for (File old : logDir.listFiles()) old.delete();
        for (String name : new String[]{"gps_20240101.log", "gps_20240102.log"}) {
            try (FileWriter w = new FileWriter(new File(logDir, name))) {
                w.write("$GPRMC,000000,A\n");
            }
        }

        UISelectGpsFiles screen = Robolectric.buildActivity(UISelectGpsFiles.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getCount());
        assertEquals("gps_20240101.log", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        screen.findViewById(R.id.btn_next).performClick();

        Intent mail = mailed(screen);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertTrue(files.get(0).toString().endsWith("gps_20240102.log"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Report: "));
    }

    /** With GPS logging on (settings, other), the engine logs a drive's fixes; the log is listed and mailed. */
    @Test
    public void aDriveWithGpsLoggingOnLeavesALogThatIsListedAndMailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logDir = new File(MapPathManager.getUserDataPath(app), "log");
        for (File old : logDir.exists() ? logDir.listFiles() : new File[0]) old.delete();
        GpsLogHelper.setGpsLogEnabled(app, true);
        GuidanceTest.startEngineWithLocation();
        Field f = LocationService.class.getDeclaredField("locationManager");
        f.setAccessible(true);
        LocationManager manager = (LocationManager) f.get(LocationService.getInstance(app));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5180);
        fix.setLatitude(25.0478);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        GuidanceTest.settle();

        UISelectGpsFiles screen = Robolectric.buildActivity(UISelectGpsFiles.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(1, list.getCount());
        File log = (File) list.getAdapter().getItem(0);
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("\\$GPRMC,\\d{6},A,2502\\.8680,N,12131\\.0800,E,.*"));
        screen.findViewById(R.id.btn_next).performClick();
        ArrayList<Uri> files = mailed(screen).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(files.get(0).toString().endsWith(log.getName()));
    }

    private static Intent mailed(UISelectGpsFiles screen) throws InterruptedException {
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(chooser);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
