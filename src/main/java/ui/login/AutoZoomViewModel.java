/*
 * Holds the auto zoom choice for the settings screen. The constructor reads the stored
 * AutoZoomEnum from NaviPrefs and seeds a MutableStateFlow, which is exposed read-only as state.
 * setAutoZoomType applies a new value through NaviPrefs when a NavigationEngine is present, then
 * replaces the flow's value, which the screen collects. The nested factory passes the application
 * and an engine, which may be null.
 */
package ui.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tortafen.engine.search.NavigationEngine;
import com.tortafen.enums.AutoZoomEnum;
import com.tortafen.navi.NaviPrefs;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.Intrinsics;

public final class AutoZoomViewModel extends AndroidViewModel {
    private AutoZoomEnum autoZoomType;
    private final NavigationEngine navigationEngine;
    private final MutableStateFlow<NaviForAutoZoomUiState> mutableState;
    private final StateFlow<NaviForAutoZoomUiState> state;

    public static final class AutoZoomViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
        private final Application application;
        private final NavigationEngine navigationEngine;

        public AutoZoomViewModelFactory(Application application, NavigationEngine navigationEngine) {
            super(application);
            Intrinsics.checkNotNullParameter(application, "application");
            this.application = application;
            this.navigationEngine = navigationEngine;
        }

        @Override
        public ViewModel create(Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // Returns an AutoZoomViewModel for any requested class.
            return new AutoZoomViewModel(this.application, this.navigationEngine);
        }
    }

    public AutoZoomViewModel(Application application, NavigationEngine navigationEngine) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.navigationEngine = navigationEngine;
        // NaviPrefs is read twice here: once for the field, and again through getAutoZoomType for
        // the first state value. The check throws if NaviPrefs returns null.
        AutoZoomEnum autoZoomType = loadAutoZoomType();
        Intrinsics.checkNotNullExpressionValue(autoZoomType, "getAutoZoomType()");
        this.autoZoomType = autoZoomType;
        this.mutableState = StateFlowKt.MutableStateFlow(new NaviForAutoZoomUiState(getAutoZoomType()));
        this.state = FlowKt.asStateFlow(this.mutableState);
    }

    private final AutoZoomEnum loadAutoZoomType() {
        return NaviPrefs.AutoZoomSettings.getAutoZoom(getApplication());
    }

    public final StateFlow<NaviForAutoZoomUiState> getState() {
        return this.state;
    }

    /**
     * Reads NaviPrefs on every call instead of returning the field or the flow's value, so it
     * reflects what is stored.
     */
    public final AutoZoomEnum getAutoZoomType() {
        AutoZoomEnum autoZoomType = loadAutoZoomType();
        Intrinsics.checkNotNullExpressionValue(autoZoomType, "getAutoZoomType()");
        return autoZoomType;
    }

    public final void setAutoZoomType(AutoZoomEnum autoZoomEnum) {
        Intrinsics.checkNotNullParameter(autoZoomEnum, "value");
        NavigationEngine navigationEngine = this.navigationEngine;
        // With a null engine the NaviPrefs call is skipped, but the flow below is still updated,
        // so the screen shows the new choice anyway.
        if (navigationEngine != null) {
            NaviPrefs.AutoZoomSettings.applyAutoZoom(getApplication(), navigationEngine, autoZoomEnum);
        }
        MutableStateFlow<NaviForAutoZoomUiState> mutableState = this.mutableState;
        NaviForAutoZoomUiState current;
        // Retries until no other writer changed the value between getValue and compareAndSet.
        // Equality compares only the type, so choosing the current option again sends collectors
        // nothing new.
        while (!mutableState.compareAndSet(current = mutableState.getValue(), current.copy(autoZoomEnum))) {}
        this.autoZoomType = autoZoomEnum;
    }
}
