package com.tortafen.ui.settings

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.res.R
import app.util.MapPathManager
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import webstub.LoopbackWebServer

@RunWith(RobolectricTestRunner::class)
class UIDevelopActivityTest {

    /** The develop screen lists the debug log's lines and then the network check's result, all of them. */
    @Test
    @Config(qualifiers = "w1024dp-h4000dp")
    fun showsTheDebugLogAndTheNetworkCheck() {
        LoopbackWebServer.start()
        val debug = File(MapPathManager.getUserDataPath(RuntimeEnvironment.getApplication()), "debug/debug.txt")
        debug.parentFile!!.mkdirs()
        debug.writeText("engine started\n")
        val screen = Robolectric.buildActivity(UIDevelopActivity::class.java).setup().get()
        val root = screen.findViewById<ComposeView>(R.id.composeView).getChildAt(0) as ViewRootForTest
        var lines = emptyList<String>()
        var waited = 0
        while (lines.none { it.startsWith("[has network]") } && waited++ < 100) {
            // the network check answers on its own thread; the screen draws its frames meanwhile
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            lines = texts(root.semanticsOwner.unmergedRootSemanticsNode)
        }
        assertTrue(lines.toString(), lines.contains("engine started") && lines.any { it.startsWith("[has network]") })
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
