package ui.login

import android.app.Application
import app.report.MapColorModeRepository
import app.report.ThemeRepository
import app.route.planner.MapColorMode
import com.tortafen.navi.jni.EngineApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapModeViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theChosenColourModeIsKeptAndAPreviewIsUndoneOnReset() {
        val modes = MapModeViewModel(app, MapColorModeRepository(), ThemeRepository())
        assertEquals(MapColorMode.MAP_COLOR_MODE_NIGHT, modes.mode)

        modes.setMode(MapColorMode.MAP_COLOR_MODE_DAY)
        assertEquals(MapColorMode.MAP_COLOR_MODE_DAY, MapModeViewModel(app, MapColorModeRepository(), ThemeRepository()).mode)
        assertEquals(1, EngineApi.Setting.SYS_GetMapColorMode())

        val themes = ThemeViewModel(app, ThemeRepository(), MapColorModeRepository())
        themes.setMapColorMode(MapColorMode.MAP_COLOR_MODE_NIGHT)
        assertEquals(2, EngineApi.Setting.SYS_GetMapColorMode())
        themes.resetMapColorMode()
        assertEquals(1, EngineApi.Setting.SYS_GetMapColorMode())
    }

    @Test
    fun theThemeNameFollowsTheChosenEngineTheme() {
        val themes = ThemeViewModel(app, ThemeRepository(), MapColorModeRepository())
        val names = themes.themes
        themes.setThemeIndex(names.size - 1)

        assertEquals(names.size - 1, themes.themeIndex)
        assertEquals(names.size - 1, EngineApi.Setting.getThemeIndex())
        assertEquals(names.last(), MapModeViewModel(app, MapColorModeRepository(), ThemeRepository()).themeName)
    }
}
