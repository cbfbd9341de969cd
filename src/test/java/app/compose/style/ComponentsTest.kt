package app.compose.style

import android.app.Application
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import compose.ComposeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComponentsTest {
    @Test
    fun aCheckBoxRowShowsItsNameAndReportsEachToggle() {
        val changes = mutableListOf<Boolean>()
        val activity = ComposeScreens.show { checkBox("國際", true) { changes += it } }
        assertTrue(ComposeScreens.texts(ComposeScreens.nodes(activity)).contains("國際"))

        repeat(2) {
            val box = ComposeScreens.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            box.config[SemanticsActions.OnClick].action!!.invoke()
            ComposeScreens.idle()
        }
        assertEquals(listOf(false, true), changes)
    }

    @Test
    fun theTextFieldShowsItsHintAndDropsInputLongerThanItsLimit() {
        val values = mutableListOf<String>()
        val activity = ComposeScreens.show { ComponentsKt.editText("", "最多5字", 5, { v: String -> values += v }, currentComposer, 0, 0) }
        val nodes = ComposeScreens.nodes(activity)
        assertTrue(ComposeScreens.texts(nodes).contains("最多5字"))

        val field = nodes.first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("12345"))
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("123456"))
        assertEquals(listOf("12345"), values)
    }
}
