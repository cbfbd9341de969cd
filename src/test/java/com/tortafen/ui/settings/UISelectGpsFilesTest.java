package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.a5i_3d.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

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

        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertTrue(files.get(0).toString().endsWith("gps_20240102.log"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Report: "));
    }
}
