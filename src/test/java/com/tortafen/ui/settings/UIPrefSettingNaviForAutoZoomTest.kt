package com.tortafen.ui.settings

import com.tortafen.enums.AutoZoomEnum
import com.tortafen.navi.NaviPrefs
import compose.ComposeScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UIPrefSettingNaviForAutoZoomTest {

    /** Tapping 依車速縮放 on the screen stores that choice. */
    @Test
    fun choosingBySpeedIsStored() {
        val app = startEngineService()
        val screen = Robolectric.buildActivity(UIPrefSettingNaviForAutoZoom::class.java).setup().get()
        ComposeScreens.click(ComposeScreens.nodes(screen), "依車速縮放")

        assertEquals(AutoZoomEnum.AUTO_ZOOM_BY_SPEED, NaviPrefs.AutoZoomSettings.getAutoZoom(app))
    }
}
