package com.tortafen.ui.settings

import android.os.Looper
import android.view.MotionEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import activation.ActivationRepository
import res.ViewIds
import webstub.LoopbackWebServer

@RunWith(RobolectricTestRunner::class)
class UiSettingCustomerServiceSendTest {

    /** A valid form sent from the screen reaches the customer-service server with its fields. */
    @Test
    @Config(qualifiers = "w1024dp-h4000dp")
    fun sendPostsTheFormToTheServer() {
        // the device's token, as the login screen fetches it before any member service
        ActivationRepository().checkAndRefreshToken(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(UiSettingCustomerService::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = (screen.findViewById<ComposeView>(ViewIds.composeView).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        val fields = all(root).filter { it.config.contains(SemanticsActions.SetText) }
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("driver@mail.example"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("路名錯誤"))
        // as the report type dialog hands on the chosen label
        ViewModelProvider(screen)[CustomerServiceViewModel::class.java].setReportType("Map data")
        shadowOf(Looper.getMainLooper()).idle()
        val send = all(root).first { node -> node.config.contains(SemanticsActions.OnClick) && node.children.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "送出" } == true } }
        // the button takes its clicks from the touch, as a finger gives them
        val at = send.boundsInRoot.center
        val rootView = screen.findViewById<ComposeView>(ViewIds.composeView).getChildAt(0)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            rootView.dispatchTouchEvent(MotionEvent.obtain(0L, 10L, action, at.x, at.y, 0))

        var report: LoopbackWebServer.Request? = null
        var waited = 0
        while (report == null && waited++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            report = LoopbackWebServer.start().requests().firstOrNull { it.endpoint == "Report" }
        }
        assertNotNull(report)
        assertTrue(report!!.body, report.body.contains("driver@mail.example") && report.body.contains("Map data") && report.body.contains("路名錯誤"))
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
