/*
 * Supplies the AI camera settings screen with its data. loadItems returns the list that
 * AiCameraRepository builds for a given Context. updateSetting stores one setting's on/off flag
 * through NaviPrefs, using the application context. The nested factory creates the view model from
 * the application and a new repository.
 */
package ui.login;

import android.app.Application;
import android.content.Context;

import activation.AiCameraRepository;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tortafen.navi.NaviPrefs;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AiCameraSettingsViewModel extends AndroidViewModel {
    /**
     * Set once in the constructor; every loadItems call goes through it.
     */
    private final AiCameraRepository repository;

    public static final class AiCameraSettingsViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
        private final Application application;

        public AiCameraSettingsViewModelFactory(Application application) {
            super(application);
            Intrinsics.checkNotNullParameter(application, "application");
            this.application = application;
        }

        @Override
        public ViewModel create(Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // A new repository is built on each create call, and an AiCameraSettingsViewModel is
            // returned whatever class was asked for.
            AiCameraRepository aiCameraRepository = new AiCameraRepository();
            return new AiCameraSettingsViewModel(this.application, aiCameraRepository);
        }
    }

    public AiCameraSettingsViewModel(Application application, AiCameraRepository aiCameraRepository) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(aiCameraRepository, "repository");
        this.repository = aiCameraRepository;
    }

    public final ArrayList loadItems(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.repository.loadAiCameraSettings(context);
    }

    /**
     * Writes through NaviPrefs with getApplication() rather than through the repository; settingId
     * is passed on without any check.
     */
    public final void updateSetting(int settingId, boolean enabled) {
        NaviPrefs.AiCameraSettings.setAiCameraEnabled(getApplication(), settingId, enabled);
    }
}
