package dialog

import android.app.Application
import androidx.compose.ui.platform.LocalDensity
import compose.ComposeScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import theme.AppTheme

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnscaledFontProviderTest {
    @Test
    fun themedContentKeepsTheScreenDensityButIgnoresTheSystemFontSize() {
        RuntimeEnvironment.setFontScale(2f)
        var outer = 0f
        var inner = 0f to 0f
        ComposeScreens.show {
            outer = LocalDensity.current.fontScale
            UnscaledFontProvider { AppTheme { LocalDensity.current.let { inner = it.density to it.fontScale } } }
        }
        assertEquals(2f, outer)
        assertEquals(RuntimeEnvironment.getApplication().resources.displayMetrics.density to 1f, inner)
    }
}
