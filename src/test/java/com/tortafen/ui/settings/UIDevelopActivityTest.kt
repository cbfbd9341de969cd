package com.tortafen.ui.settings

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.util.MapPathManager
import app.viewmodel.NetworkCheckViewModel
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webstub.LoopbackWebServer

@RunWith(RobolectricTestRunner::class)
class UIDevelopActivityTest {

    /**
     * The develop screen's list holds the debug log's lines and the network check's result, also
     * for a list that starts listening after they came (as the screen's first frame may).
     */
    @Test
    fun listsTheDebugLogAndTheNetworkCheck() {
        LoopbackWebServer.start()
        val debug = File(MapPathManager.getUserDataPath(RuntimeEnvironment.getApplication()), "debug/debug.txt")
        debug.parentFile!!.mkdirs()
        debug.writeText("engine started\n")
        val screen = Robolectric.buildActivity(UIDevelopActivity::class.java).setup().get()
        val results = ViewModelProvider(screen)[NetworkCheckViewModel::class.java].eventFlow
        var waited = 0
        while (results.replayCache.lastOrNull().orEmpty().none { it.startsWith("[has network]") } && waited++ < 400) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val lines = results.replayCache.lastOrNull().orEmpty()
        assertTrue(lines.toString(), lines.contains("engine started") && lines.any { it.startsWith("[has network]") })
    }
}
