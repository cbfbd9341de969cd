/*
 * Manages two services. The constructor starts and binds TmcService, and the bound binder is then
 * used to forward push, stop and flush requests. TouchService in the VR service package is started
 * with the VR switch type and wake-up sensitivity from CityPrefs, or stopped after a broadcast.
 * The ServiceConnection records whether TmcService is bound and hands the constructor's
 * bIsCheckingPush to the binder once it connects. The companion broadcasts an assistant on/off
 * flag.
 */
package com.tortafen.utility.autoking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.tortafen.service.TmcService;
import com.tortafen.service.TouchService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import device.DeviceInfoUtil;

import util.AccountStore2;
import util.ClientUpdateChecker;
import util.CityPrefs;

@StabilityInferred(parameters = 0)
public final class AutokingManager {
    public static final int $stable = 8;

    @NotNull
    private final Context mContext;
    /**
     * Set true only in onServiceConnected and false on disconnect or unbind; startTmcService
     * checks it before starting or binding.
     */
    private boolean mIsBindTmcService;
    /**
     * Null until the first connection; every use checks for null first.
     */
    @Nullable
    private TmcService.TmcBinder mTmcBinder;
    /**
     * Passed to the binder's onPushFinished each time the service connects.
     */
    private boolean bIsCheckingPush;

    /**
     * Created in the constructor before startTmcService, because bindService and unbindService
     * both need this same instance.
     */
    @NotNull
    private final ServiceConnection mConnection;

    @NotNull
    public static final AutokingCompanion Companion = new AutokingCompanion(null);

    @NotNull
    public static final String VR_SERVICE_PKG = "com.tortafen.navikinga6";

    @NotNull
    public static final String VR_SERVICE_CLASS = "com.tortafen.service.TouchService";

    public AutokingManager(@NotNull Context mContext, boolean bIsCheckingPush) {
        this.mContext = mContext;

        this.mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(@NotNull ComponentName componentName, @NotNull IBinder iBinder) {
                mTmcBinder = (TmcService.TmcBinder) iBinder;
                TmcService.TmcBinder tmcBinder = mTmcBinder;
                // The binder's push handling receives the flag given to the constructor.
                if (tmcBinder != null) tmcBinder.onPushFinished(AutokingManager.this.bIsCheckingPush);
                mIsBindTmcService = true;
            }

            @Override
            public void onServiceDisconnected(@NotNull ComponentName componentName) {
                mIsBindTmcService = false;
                TmcService.TmcBinder tmcBinder = mTmcBinder;
                // A disconnect also forwards a stop request to the last binder received.
                if (tmcBinder != null) tmcBinder.onStopRequested();
            }
        };

        // Assigned before the service is started; onServiceConnected reads it later through
        // AutokingManager.this.
        this.bIsCheckingPush = bIsCheckingPush;
        startTmcService(this.mContext);
    }

    /**
     * Sends a broadcast to the VR service's package, carrying the current switch type.
     */
    private final void hideVrMic(Context context) {
        Intent intent = new Intent();
        intent.setPackage(VR_SERVICE_PKG);
        // The action string is the service class name, so receivers in that package match on it.
        intent.setAction(VR_SERVICE_CLASS);
        intent.putExtra("vr_switch_type", CityPrefs.getVrSwitchType(context));
        context.sendBroadcast(intent);
    }

    /**
     * All three checks must pass; the && chain stops at the first one that fails.
     */
    private final boolean isValid(Context context) {
        return DeviceInfoUtil.isAvailable(context)
                && AccountStore2.isLoggedIn(context)
                && ClientUpdateChecker.Companion.isUpToDate(context);
    }

    private final void startTmcService(Context context) {
        if (!mIsBindTmcService) {
            try {
                Intent intent = new Intent(context, TmcService.class);
                // On API 26 and later a service started from the background has to go through
                // startForegroundService, and it must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
                // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it is
                // not already running.
                context.bindService(intent, this.mConnection, 1);
            } catch (Exception e) {
                // Failures are only printed, and mIsBindTmcService stays false.
                e.printStackTrace();
            }
        }
    }

    private final void startVRService(Context context) {
        try {
            Intent intent = new Intent(context, TouchService.class);
            intent.setPackage(VR_SERVICE_PKG);
            intent.setAction(VR_SERVICE_CLASS);
            // setComponent replaces the component taken from TouchService.class, so the intent
            // targets the class in the VR service package.
            intent.setComponent(new ComponentName(VR_SERVICE_PKG, VR_SERVICE_CLASS));
            intent.putExtra("vr_switch_type", CityPrefs.getVrSwitchType(context));
            intent.putExtra("wakeup_sensitivity", CityPrefs.getWakeupSensitivity(context));
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkToStartVRService(@NotNull Context context) {
        // A switch type of 0 leaves the service unstarted even when every other check passes.
        if (isValid(context) && CityPrefs.getVrSwitchType(context) != 0) {
            startVRService(context);
        }
    }

    /**
     * Starts the service with no checks. Starting a service that is already running delivers the
     * new extras to it again.
     */
    public final void sendVRSwitchType(@NotNull Context context) {
        startVRService(context);
    }

    public final void stopVRService(@NotNull Context context) {
        // The broadcast goes out first, then the service is stopped through the same explicit
        // component used to start it.
        hideVrMic(context);
        Intent intent = new Intent();
        intent.setPackage(VR_SERVICE_PKG);
        intent.setAction(VR_SERVICE_CLASS);
        intent.setComponent(new ComponentName(VR_SERVICE_PKG, VR_SERVICE_CLASS));
        context.stopService(intent);
    }

    public final void unbindTmcService(@NotNull Context cxt) {
        try {
            TmcService.TmcBinder tmcBinder = mTmcBinder;
            // The binder is asked to stop before unbinding. unbindService throws if the connection
            // is not bound, and the catch then skips stopService.
            if (tmcBinder != null) tmcBinder.onStopRequested();
            ServiceConnection serviceConnection = mConnection;
            cxt.unbindService(serviceConnection);
            Intent intent = new Intent(cxt, TmcService.class);
            cxt.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unbinding or stopping threw an exception.
        mIsBindTmcService = false;
    }

    public final void updateTracker() {
        TmcService.TmcBinder tmcBinder = mTmcBinder;
        // No flush is sent until the service has connected at least once.
        if (tmcBinder != null) tmcBinder.onFlushRequested();
    }

    public static final class AutokingCompanion {
        private AutokingCompanion() {
        }

        /**
         * Uses an implicit broadcast identified only by its action string, carrying the boolean as
         * an extra.
         */
        public final void sendGoogleAssistantFlag(@NotNull Context context, boolean isOn) {
            Intent intent = new Intent();
            intent.setAction("naviking_call_google_assistant");
            intent.putExtra("naviking_call_google_assistant_flag", isOn);
            context.sendBroadcast(intent);
        }

        public /* synthetic */ AutokingCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
