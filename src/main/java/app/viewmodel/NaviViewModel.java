/*
 * Application-scoped view model for the navigation screen that winds down navigation work on exit
 * and tells whether the car is close to the current target. shutdown runs its steps in a fixed
 * order. On touch devices it first hides the floating window and stops the touch service. It then
 * saves trip data through the engine when the application holds one, and saves favorites on
 * vehicle devices. Finally it stops NaviBroadcaster's timer and broadcasts a state code.
 * isNearTarget compares the primary target point with the car position from the engine API.
 */
package app.viewmodel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;

import app.util.ConstantValues;
import app.util.NaviBroadcaster;

import com.tortafen.MyApplication;
import com.tortafen.engine.Engine;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.service.EngineService;
import com.tortafen.utility.device.DeviceChecker;

import app.util.FavoriteHelper;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class NaviViewModel extends AndroidViewModel {

    /**
     * Carries the application and an EngineService that may be null into each NaviViewModel it
     * creates.
     */
    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        @NotNull
        private final Application application;
        @Nullable
        private final EngineService service;

        public Factory(@NotNull Application application, @Nullable EngineService engineService) {
            super(application);
            Intrinsics.checkNotNullParameter(application, "application");
            this.application = application;
            this.service = engineService;
        }

        @NotNull
        public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            return (T) new NaviViewModel(this.application, this.service);
        }
    }

    public NaviViewModel(@NotNull Application application, @Nullable EngineService engineService) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * The intent names the package, the action and an explicit component, so stopService is aimed
     * at that one service class.
     */
    private final void stopTouchService() {
        Intent intent = new Intent();
        intent.setPackage("com.tortafen.navikinga6");
        intent.setAction("com.tortafen.service.TouchService");
        intent.setComponent(new ComponentName("com.tortafen.navikinga6", "com.tortafen.service.TouchService"));
        ((MyApplication) getApplication()).stopService(intent);
    }

    public final void shutdown() {
        if (DeviceChecker.isTouchDevice(getApplication())) {
            ((MyApplication) getApplication()).getFloatWindow().hide();
            stopTouchService();
        }
        // On this path, an application that is not a MyApplication, a null engine service or a
        // null engine each skips the trip save without raising an error.
        Application application = getApplication();
        if (!(application instanceof MyApplication)) {
            application = null;
        }
        MyApplication myApplication = (MyApplication) application;
        if (myApplication != null) {
            EngineService engineService = myApplication.getEngineService();
            if (engineService != null) {
                Engine engine = engineService.getEngine();
                if (engine != null) {
                    engine.getSystemEngine().saveTripData();
                }
            }
        }
        if (DeviceChecker.isVehicleDevice(getApplication())) {
            FavoriteHelper.save(getApplication());
        }
        // These last two steps run on every device type, after the device-specific saves.
        NaviBroadcaster.stopTimer();
        NaviBroadcaster.sendStateBroadcast(getApplication(), ConstantValues.codeC);
    }

    public final boolean isNearTarget() {
        TargetPoint point = RouteGuideController.getPrimaryTargets().getTargetPoint();
        if (point != null) {
            IPOINT carPos = EngineApi.SYS_GetCarPos();
            // The comparison is strict and uses the units that calcDistanceByCitusXY returns: a
            // distance of 999 gives true, and 1000 gives false. With no primary target point the
            // method returns false without reading the car position.
            if (EngineApiHelper.Distance.INSTANCE.calcDistanceByCitusXY(carPos.x, carPos.y, point.getCitusX(), point.getCitusY()) < 1000) {
                return true;
            }
        }
        return false;
    }
}
