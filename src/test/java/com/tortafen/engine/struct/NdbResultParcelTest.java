package com.tortafen.engine.struct;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NdbResultParcelTest {

    /** Search results cross to the engine service and back as parcels, with nothing lost. */
    @Test
    public void resultSurvivesTheParcel() {
        NDB_RESULT r = new NDB_RESULT();
        r.x = 121500000;
        r.y = 25040000;
        r.name1 = "台北車站";
        r.db_type = 7;
        r.angle = -45;
        r.admin_idx = 12;
        r.group_count = 3;
        r.admin2 = "中正區";

        Parcel p = Parcel.obtain();
        r.writeToParcel(p, 0);
        p.setDataPosition(0);
        NDB_RESULT back = NDB_RESULT.CREATOR.createFromParcel(p);
        p.recycle();

        assertEquals(r.x, back.x);
        assertEquals(r.y, back.y);
        assertEquals("台北車站", back.name1);
        assertEquals("", back.name2);
        assertEquals(7, back.db_type);
        assertEquals(-45, back.angle);
        assertEquals(12, back.admin_idx);
        assertEquals(3, back.group_count);
        assertEquals("中正區", back.admin2);
    }
}
