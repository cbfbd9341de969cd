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
 * The permissions the app runs with. checkPermission reports the first group still missing by its
 * request code, which requestPermissions then asks for:
 * 2 location, 100 storage, 110 background location, 200 overlay, 202 installing the app's updates.
 */
object PermissionManager {

    const val REQUEST_LOCATION = 2
    const val REQUEST_STORAGE = 100
    const val REQUEST_BACKGROUND_LOCATION = 110
    const val REQUEST_OVERLAY = 200
    const val REQUEST_UNKNOWN_SOURCES = 202

    interface OnCheckPermissionResult {
        fun onPermissionGranted()
        fun onPermissionDenied(requestCode: Int)
    }

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        locationPermissions.all { isGranted(context, it) }

    /** From Android 11 the app's own folders need no storage permission. */
    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || storagePermissions.all { isGranted(context, it) }

    @JvmStatic
    fun hasWriteStoragePermission(context: Context): Boolean = hasStoragePermission(context)

    /** Before Android 10 the location permission covers the background too. */
    @JvmStatic
    fun hasBackgroundLocationPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    @JvmStatic
    fun hasAudioPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun hasPictureInPictureFeature(activity: Activity): Boolean =
        activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /** Location comes first, then storage; the result is given to the caller at once. */
    @JvmStatic
    fun checkPermission(activity: Activity, result: OnCheckPermissionResult) {
        when {
            !hasLocationPermission(activity) -> result.onPermissionDenied(REQUEST_LOCATION)
            !hasStoragePermission(activity) -> result.onPermissionDenied(REQUEST_STORAGE)
            else -> result.onPermissionGranted()
        }
    }

    /** The answer comes back to the activity's onRequestPermissionsResult or onActivityResult. */
    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int) {
        when (requestCode) {
            REQUEST_LOCATION -> ActivityCompat.requestPermissions(activity, locationPermissions, requestCode)
            REQUEST_STORAGE -> ActivityCompat.requestPermissions(activity, storagePermissions, requestCode)
            REQUEST_BACKGROUND_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), requestCode
                )
            }
            REQUEST_OVERLAY -> openOverlaySettings(activity)
            REQUEST_UNKNOWN_SOURCES -> openUnknownAppSourcesSettings(activity)
        }
    }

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
