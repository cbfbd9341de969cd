/*
 * Drives picture-in-picture for an activity: enterPip checks the device feature, builds
 * PictureInPictureParams for the running API level, applies them to the activity and then enters
 * PiP. The params carry a stop action that broadcasts an intent to PipBroadcastReceiver.
 * Separately, onScreenChanged reads the screen size and emits a Compact state on a shared flow,
 * which the UI collects to switch layouts. The nested factory builds the view model from the
 * Application alone.
 */
package app.navi.ui

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.res.R
import com.tortafen.receiver.PipBroadcastReceiver
import com.tortafen.ui.navi.viewmodel.ScreenDimensionsProvider
import com.tortafen.utility.PermissionManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Picture-in-Picture（PiP）business logic layer
 */
class PipViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Emitted only by onScreenChanged; compact is true when both screen dimensions fall below its
     * thresholds.
     */
    sealed class PipState {
        class Compact(val compact: Boolean) : PipState()
    }

    /**
     * Portrait 9:16 ratio, reused as the main aspect ratio on every API branch of buildPipParams.
     */
    private val aspectRatio = Rational(9, 16)

    /**
     * No replay and no buffer: emit suspends until every current collector takes the value, and a
     * state emitted while nobody collects is lost.
     */
    private val pipEvents = MutableSharedFlow<PipState>()

    /**
     * Picture-in-Picture events: Notify the interface to toggle between compact/standard layouts
     */
    val pipEventsReadOnly: SharedFlow<PipState> = pipEvents.asSharedFlow()

    // ─── Private logic ────────────────────────────────────────────────

    /**
     * Create a Remote Action for "Stop Navigation"
     */
    private fun createStopAction(context: Context): RemoteAction? {
        val intent = Intent(context, PipBroadcastReceiver::class.java).apply {
            action = "com.tortafen.action.STOP_ROUTE"
        }
        // Request code 0 with this intent identifies the PendingIntent; FLAG_CANCEL_CURRENT
        // replaces any existing one, and FLAG_IMMUTABLE keeps the intent from being altered.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val icon = Icon.createWithResource(context, R.drawable.head_icon_close)
        // RemoteAction exists only from API 26, so below that no action is built.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RemoteAction(
                icon,
                "停止導航",
                "停止導航",
                pendingIntent
            )
        } else null
    }

    /**
     * Constructs PictureInPictureParams based on Android version and applies them to the activity
     */
    private fun buildPipParams(activity: Activity): PictureInPictureParams? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when {
                // API 31 and 32 add auto-enter and seamless resize; setting the params on the
                // activity lets the system enter PiP automatically when the user leaves.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                    PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .setAutoEnterEnabled(true)
                        .setSeamlessResizeEnabled(true)
                        .setActions(listOf(createStopAction(activity)))
                        .build()
                        .also { activity.setPictureInPictureParams(it) }
                }
                // API 33 and up also set an expanded aspect ratio.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .setAutoEnterEnabled(true)
                        .setSeamlessResizeEnabled(true)
                        .setActions(listOf(createStopAction(activity)))
                        .setExpandedAspectRatio(Rational(9, 16))
                        .build()
                        .also { activity.setPictureInPictureParams(it) }
                }
                else -> {
                    // API 26 to 30 only set the aspect ratio.
                    PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .build()
                        .also { activity.setPictureInPictureParams(it) }
                }
            }
        } else null
    }

    // ─── Public Action ──────────────────────────────────────────────

    /**
     * Enters Picture-in-Picture (PiP) mode
     */
    fun enterPip(activity: Activity) {
        // Returns early when PermissionManager reports the device lacks picture-in-picture.
        if (!PermissionManager.hasPictureInPictureFeature(activity)) return
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val params = buildPipParams(activity)
                if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.enterPictureInPictureMode(params)
                }
            }
            // API 24 and 25 have no params, so the parameterless call is used.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                activity.enterPictureInPictureMode()
            }
            else -> { /* PiP is not supported */ }
        }
    }

    /**
     * Triggered when the screen size changes
     */
    fun onScreenChanged(provider: ScreenDimensionsProvider) {
        val dims = provider.getScreenDimensions()
        viewModelScope.launch {
            // Both values are truncated to Int before comparing. For example, dimensions (600,
            // 1000) emit Compact(true), while (800, 1000) emit Compact(false).
            pipEvents.emit(PipState.Compact(dims.first.toInt() < 700 && dims.second.toInt() < 1200))
        }
    }

    /**
     * ViewModelFactory
     */
    class PipViewModelFactory(private val app: Application) : ViewModelProvider.AndroidViewModelFactory(app) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a PipViewModel whatever modelClass is requested.
            return PipViewModel(app) as T
        }
    }

    companion object
}
