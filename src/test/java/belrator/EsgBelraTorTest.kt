package belrator

import android.app.Application
import compose.ComposeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1200dp")
class EsgBelraTorTest {
    private val closes = mutableListOf<Boolean>()
    private var uploads = 0

    private fun show(isUploaded: Boolean, canUpload: Boolean) = ComposeScreens.show {
        EsgBelraTor(isUploaded = isUploaded, isDark = false, canUpload = canUpload, closeCountdown = 10,
            distance = "12.5", distanceUnit = "12.5", co2Saved = "1.8", unit = "km",
            onCloseClick = { closes += it }, onUploadClick = { uploads++ })
    }

    @Test
    fun theTripReportOffersTheUploadAndCloseActions() {
        show(isUploaded = true, canUpload = false)
        val nodes = ComposeScreens.dialogNodes()
        assertTrue(ComposeScreens.texts(nodes).containsAll(listOf("旅程報告", "關閉", "回報上傳")))

        ComposeScreens.click(nodes, "回報上傳")
        ComposeScreens.click(nodes, "關閉")
        assertEquals(1, uploads)
        assertEquals(listOf(true), closes)
    }

    @Test
    fun withoutConsentTheCloseShowsItsCountdownAndNoUpload() {
        show(isUploaded = false, canUpload = false)
        val texts = ComposeScreens.texts(ComposeScreens.dialogNodes())
        assertTrue(texts.toString(), texts.contains("關閉(10)"))
        assertFalse(texts.contains("回報上傳"))
    }

    @Test
    fun anAcceptedUploadShowsItsThanks() {
        show(isUploaded = true, canUpload = true)
        val texts = ComposeScreens.texts(ComposeScreens.dialogNodes())
        assertTrue(texts.toString(), texts.containsAll(listOf("上傳成功!", "感謝您為節能永續盡一份力!")))
    }
}
