package com.tortafen.ui.settings

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.navi.NaviPrefs
import compose.ComposeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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

    /** In landscape the options stand beside the image, not under it. */
    @Test
    @Config(qualifiers = "land")
    fun landscapeShowsTheOptionsBesideTheImage() {
        startEngineService()
        val screen = Robolectric.buildActivity(UIPrefSettingNaviForAutoZoom::class.java).setup().get()
        ComposeScreens.idle()
        val nodes = ComposeScreens.nodes(screen)
        val image = nodes.first { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Auto Zoom Image") }
        val option = nodes.first { ComposeScreens.texts(listOf(it)).contains("依車速縮放") }

        assertTrue("${option.boundsInRoot} ${image.boundsInRoot}", option.boundsInRoot.right <= image.boundsInRoot.left)
    }
}
