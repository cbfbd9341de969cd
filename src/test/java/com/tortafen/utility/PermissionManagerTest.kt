package com.tortafen.utility

import android.Manifest
import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start screen's permission check: it reports the missing location first, then lets the app go on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionManagerTest {

    private class Result : PermissionManager.OnCheckPermissionResult {
        var outcome = "none"
        override fun onPermissionGranted() {
            outcome = "granted"
        }
        override fun onPermissionDenied(requestCode: Int) {
            outcome = "denied $requestCode"
        }
    }

    private fun check(activity: Activity): String {
        val result = Result()
        PermissionManager.checkPermission(activity, result)
        return result.outcome
    }

    @Test
    fun locationIsAskedForUntilGranted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals("denied ${PermissionManager.REQUEST_LOCATION}", check(activity))

        shadowOf(activity.application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        assertEquals("granted", check(activity))
    }

    @Test
    fun askingForLocationRequestsBothLocationPermissions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PermissionManager.requestPermissions(activity, PermissionManager.REQUEST_LOCATION)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionManager.REQUEST_LOCATION, request.requestCode)
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            request.requestedPermissions.toList()
        )
    }
}
