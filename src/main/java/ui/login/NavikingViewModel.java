/*
 * Gives the UI a device hardware identifier, a product name read through MgSyncHelper, and an
 * in-memory boolean flag. The identifier source is picked on each call by a device check, and the
 * nested factory builds a fresh MgSyncHelper for each view model it creates.
 */
package ui.login;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import activation.MgSyncHelper;

import app.crypto.CryptoUtil;

import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.device.DeviceUtility;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class NavikingViewModel extends AndroidViewModel {

    /**
     * Starts false and lives only in this instance; it is not saved, so it is false again in every
     * newly created view model.
     */
    private boolean flag = false;

    private final MgSyncHelper repository;

    public NavikingViewModel(
            @NotNull Application application,
            @NotNull MgSyncHelper navikingRepository
    ) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(navikingRepository, "navikingRepository");
        repository = navikingRepository;
    }

    @NotNull
    public final String getHardwareId() {
        // When DeviceChecker's version check passes, the ID provider's hardware ID is used;
        // otherwise CryptoUtil.getDeviceId supplies it, and a null result fails the not-null check
        // instead of being returned.
        if (DeviceChecker.isNaviKinga6Version660(getApplication())) {
            return DeviceUtility.Companion.getIdProvider().getHardwareId(getApplication());
        } else {
            String hardwareIdShorter = CryptoUtil.getDeviceId(getApplication());
            Intrinsics.checkNotNullExpressionValue(hardwareIdShorter, "getHardwareIdShorter(getApplication())");
            return hardwareIdShorter;
        }
    }

    @NotNull
    public final String getNavikingValue(@NotNull Context ctx) {
        // Uses the caller's Context rather than the Application, unlike getHardwareId.
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return repository.getProductName(ctx);
    }

    public final boolean getFlag() {
        return flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public static final class NavikingViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        @NotNull
        private final Application application;

        public NavikingViewModelFactory(@NotNull Application application) {
            super(application);
            Intrinsics.checkNotNullParameter(application, "application");
            this.application = application;
        }

        @NotNull
        @Override
        public ViewModel create(@NotNull Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            MgSyncHelper repository = new MgSyncHelper();
            return new NavikingViewModel(application, repository);
        }
    }
}
