/*
 * Groups stateless Android helpers: drawing a QR code with a centred logo on a black square,
 * formatting and parsing dates, reading process, ABI and launch-mode details, building a coloured
 * span and opening settings screens. getProcessName falls back to getCurrentProcessName before
 * Android P. Each formatter and bitmap is created per call, and nothing is cached between calls.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import app.base.BaseActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object DeviceUtils {

    fun composeQrCode(qrBitmap: Bitmap, iconBitmap: Bitmap, size: Int, padding: Int): Bitmap {
        val combinedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val combinedCanvas = Canvas(combinedBitmap)

        val backgroundPaint = Paint().apply {
            color = Color.BLACK
        }
        // The whole square is filled black first, so the padding around the QR image shows as a
        // black border.
        combinedCanvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), backgroundPaint)

        val qrCodeDestRect = Rect(
            padding,
            padding,
            size - padding,
            size - padding
        )
        // With a null source rect the whole QR bitmap is stretched into the inner square: size 500
        // and padding 25 give 25..475, 450 px wide.
        combinedCanvas.drawBitmap(qrBitmap, null, qrCodeDestRect, null)

        // The logo is 20% of the inner width: (500 - 50) * 0.2 = 90 px.
        val logoSize = ((size - 2 * padding) * 0.2f).toInt()
        val newLogoBitmap = Bitmap.createScaledBitmap(iconBitmap, logoSize, logoSize, true)
        // The offset centres the logo on the full canvas: (500 - 90) / 2 = 205, using integer
        // division before the float conversion.
        val roundBitmapOffset = ((size - logoSize) / 2).toFloat()
        combinedCanvas.drawBitmap(newLogoBitmap, roundBitmapOffset, roundBitmapOffset, null)

        return combinedBitmap
    }

    // Marks the hidden API warning as already shown on the current ActivityThread
    fun disableHiddenApiWarning() {
        try {
            val getPackageClazz = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = getPackageClazz.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true

            val activityThreadClazz = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread")
            currentActivityThreadMethod.isAccessible = true
            // currentActivityThread is static, so it is invoked with a null receiver, and the
            // returned instance is the one whose field gets set.
            val currentActivityThread = currentActivityThreadMethod.invoke(null) as Any
            val mHiddenApiWarningShown = activityThreadClazz.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException to the
     * caller.
     */
    fun decodeBase64(data: String): String {
        // The input is reversed before Base64 decoding, and the bytes become a String in
        // the platform default charset.
        return String(Base64.decode(StringBuilder(data).reversed().toString(), Base64.DEFAULT))
    }

    fun stripNonAlphanumeric(input: String): String {
        // Keeps ASCII letters, digits and the CJK range U+4E00 to U+9FA5: "a-b 中!" becomes "ab中".
        val regex = Regex("[^a-zA-Z0-9\u4e00-\u9fa5]")
        return input.replace(regex, "")
    }

    fun getTodayDateInt(): Int {
        val calendar = Calendar.getInstance()
        // Formats in the default time zone, so the eight-digit yyyyMMdd value compares in date
        // order as an Int.
        val formatter = SimpleDateFormat("yyyyMMdd")
        val formattedDate = formatter.format(calendar.time)

        return formattedDate.toInt()
    }

    fun getLaunchModeName(activity: Activity): String {
        return try {
            val activityInfo = activity.packageManager.getActivityInfo(activity.componentName, 0)
            // Maps the manifest launch-mode constant to its manifest name; an unlisted value
            // yields "mode:" followed by its number.
            when (activityInfo.launchMode) {
                ActivityInfo.LAUNCH_MULTIPLE -> "standard"
                ActivityInfo.LAUNCH_SINGLE_TOP -> "singleTop"
                ActivityInfo.LAUNCH_SINGLE_TASK -> "singleTask"
                ActivityInfo.LAUNCH_SINGLE_INSTANCE -> "singleInstance"
                else -> "mode:${activityInfo.launchMode}"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // An empty string is returned when the package manager cannot find this activity's
            // component.
            e.printStackTrace()
            ""
        }
    }

    fun buildHighlightedText(title: String, word: String): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            val colorSpan = ForegroundColorSpan(Color.parseColor("#ffc400"))
            append(title)
            append(word)
            // The span covers only the appended word: title "Hi " and word "all" give 3..6, and
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
            setSpan(colorSpan, title.length, title.length + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list is treated as empty; the first entry with this pid wins, and no
        // match returns null.
        for (process in activityManager.runningAppProcesses ?: emptyList()) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return null
    }

    fun loadScaledBitmap(context: Context, resId: Int, size: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(context.resources, resId)
        // Scales to a size by size square whatever the source aspect ratio, with filtering.
        return Bitmap.createScaledBitmap(bitmap, size, size, true)
    }

    fun getProcessName(context: Context): String? {
        // Application.getProcessName exists only from API 28; older versions scan the running
        // processes instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            getCurrentProcessName(context)
        }
    }

    /**
     * Joins with the default ", " separator, e.g. "arm64-v8a, armeabi-v7a".
     */
    fun getAbiList(): String = Build.SUPPORTED_ABIS?.joinToString() ?: ""

    fun getCurrentDate(): String {
        // Uses the device's default time zone with a fixed locale, so the output does not follow
        // the user's language.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN)
        val currentDate = System.currentTimeMillis()
        return dateFormat.format(currentDate)
    }

    fun formatTime(time: Long): String {
        // Zero is treated as unset and gives an empty string instead of the epoch.
        if (time == 0L) return ""
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN)
        return dateFormat.format(time)
    }

    fun parseDate(dateString: String): Long {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd").apply {
            // Parsing in UTC makes the result midnight UTC of that day, not local midnight; text
            // that does not match the pattern makes parse throw ParseException.
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val date = dateFormat.parse(dateString)
        return date?.time ?: 0L
    }

    fun isNonArm64Device(): Boolean {
        // True when the 64-bit ARM ABI is missing from the supported list, as on x86 or
        // 32-bit-only devices.
        return !Build.SUPPORTED_ABIS.contains("arm64-v8a")
    }

    fun isAtLeastS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    fun isAppInForeground(): Boolean {
        // STARTED or RESUMED on the process-wide lifecycle means at least one of the app's
        // activities is started.
        return ProcessLifecycleOwner.get().lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED)
    }

    fun openInputMethodSettings(baseActivity: BaseActivity) {
        try {
            val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            baseActivity.markPaused()
            baseActivity.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            baseActivity.markPaused()
            baseActivity.startActivity(intent)
        }
    }

}
