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
 * The permissions the app asks for at start, by request code: 2 the runtime permissions that
 * navigation needs (location, phone state, storage where the API still has it), 100 the
 * notification permission (API 33 and up), 110 background location. checkPermission reports the
 * first group that is not granted; the screen that gets it explains and requests it.
 */
object PermissionManager {

    const val REQUEST_RUNTIME = 2
    const val REQUEST_NOTIFICATION = 100
    const val REQUEST_BACKGROUND_LOCATION = 110

    interface OnCheckPermissionResult {
        fun onPermissionGranted()
        fun onPermissionDenied(requestCode: Int)
    }

    private fun runtimePermissions(): Array<String> {
        val list = arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return list.toTypedArray()
    }

    private fun permissionsFor(requestCode: Int): Array<String> = when (requestCode) {
        REQUEST_NOTIFICATION ->
            if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else arrayOf()
        REQUEST_BACKGROUND_LOCATION ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else arrayOf()
        else -> runtimePermissions()
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun allGranted(context: Context, permissions: Array<String>): Boolean =
        permissions.all { isGranted(context, it) }

    /** Whether every start-up runtime permission (location, phone, storage before Q) is granted. */
    @JvmStatic
    fun hasRuntimePermissions(context: Context): Boolean = allGranted(context, runtimePermissions())

    @JvmStatic
    fun checkPermission(activity: Activity, listener: OnCheckPermissionResult) {
        for (code in intArrayOf(REQUEST_RUNTIME, REQUEST_NOTIFICATION)) {
            if (!allGranted(activity, permissionsFor(code))) {
                listener.onPermissionDenied(code)
                return
            }
        }
        listener.onPermissionGranted()
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int) {
        val missing = permissionsFor(requestCode).filter { !isGranted(activity, it) }
        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }

    /** From API 29 the app writes only to its own folders, which need no permission. */
    @JvmStatic
    fun hasWriteStoragePermission(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean =
        hasWriteStoragePermission(context) &&
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE))

    @JvmStatic
    fun hasBackgroundLocationPermission(context: Context): Boolean =
        allGranted(context, permissionsFor(REQUEST_BACKGROUND_LOCATION))

    @JvmStatic
    fun hasAudioPermission(context: Context): Boolean =
        isGranted(context, Manifest.permission.RECORD_AUDIO)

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
