package com.tortafen.utility

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The app's runtime permissions. checkPermission reports the first missing group by its request
 * code (100: location and phone state, 2: storage); UiPermissionActivity asks for it again with
 * requestPermissions and runs the check once more when the answer comes back.
 */
object PermissionManager {

    const val REQUEST_RUNTIME = 100
    const val REQUEST_STORAGE = 2
    const val REQUEST_BACKGROUND_LOCATION = 110

    interface OnCheckPermissionResult {
        fun onPermissionGranted()
        fun onPermissionDenied(requestCode: Int)
    }

    private val runtimePermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )

    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun granted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun missing(context: Context, permissions: Array<String>): Array<String> =
        permissions.filterNot { granted(context, it) }.toTypedArray()

    /** Storage asks for nothing from Android 10 on, where the app writes to its own folders. */
    private fun permissionsFor(context: Context, requestCode: Int): Array<String> = when (requestCode) {
        REQUEST_STORAGE -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) emptyArray() else missing(context, storagePermissions)
        REQUEST_BACKGROUND_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            missing(context, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) else emptyArray()
        else -> missing(context, runtimePermissions)
    }

    @JvmStatic
    fun checkPermission(activity: Activity, result: OnCheckPermissionResult) {
        for (code in intArrayOf(REQUEST_RUNTIME, REQUEST_STORAGE)) {
            if (permissionsFor(activity, code).isNotEmpty()) {
                result.onPermissionDenied(code)
                return
            }
        }
        result.onPermissionGranted()
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int) {
        val permissions = permissionsFor(activity, requestCode)
        if (permissions.isNotEmpty()) ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean = permissionsFor(context, REQUEST_STORAGE).isEmpty()

    @JvmStatic
    fun hasWriteStoragePermission(context: Context): Boolean = hasStoragePermission(context)

    @JvmStatic
    fun hasPhoneAndLocationPermission(context: Context): Boolean = permissionsFor(context, REQUEST_RUNTIME).isEmpty()

    @JvmStatic
    fun hasBackgroundLocationPermission(context: Context): Boolean =
        permissionsFor(context, REQUEST_BACKGROUND_LOCATION).isEmpty()

    @JvmStatic
    fun hasAudioPermission(context: Context): Boolean = granted(context, Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun hasPictureInPictureFeature(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    @JvmStatic
    fun openOverlaySettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }

    @JvmStatic
    fun openUnknownAppSourcesSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName))
        )
    }
}
