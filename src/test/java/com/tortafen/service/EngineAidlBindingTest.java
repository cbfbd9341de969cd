package com.tortafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app binds the engine service and talks to the engine through its AIDL interface. */
@RunWith(RobolectricTestRunner.class)
public class EngineAidlBindingTest {

    @Test
    public void boundAppGetsTheEngineInterface() throws Exception {
        EngineService service = Robolectric.buildService(EngineService.class).create().get();
        IBinder binder = service.onBind(new Intent().putExtra("BindServiceFrom", "FROM_NAVIKING_A6"));
        NaviKingA5i3DPlusEngineAidl engine = NaviKingA5i3DPlusEngineAidl.EngineStub.asInterface(binder);
        assertNotNull(engine);
        assertEquals(service.isOnline(), engine.isRunning());
    }
}
