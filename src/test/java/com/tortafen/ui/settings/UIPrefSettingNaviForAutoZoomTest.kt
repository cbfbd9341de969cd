package com.tortafen.ui.settings

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.tortafen.MyApplication
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.navi.NaviPrefs
import com.tortafen.service.EngineService
import compose.ComposeScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UIPrefSettingNaviForAutoZoomTest {

    /** Tapping 依車速縮放 on the screen stores that choice. */
    @Test
    fun choosingBySpeedIsStored() {
        // the engine service, as the map screen binds it before the settings open
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val service = Robolectric.buildService(EngineService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EngineService::class.java), service.onBind(Intent(app, EngineService::class.java)))
        app.startEngineService()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Robolectric.buildActivity(UIPrefSettingNaviForAutoZoom::class.java).setup().get()
        ComposeScreens.click(ComposeScreens.nodes(screen), "依車速縮放")

        assertEquals(AutoZoomEnum.AUTO_ZOOM_BY_SPEED, NaviPrefs.AutoZoomSettings.getAutoZoom(app))
    }
}
