/*
 * Exposes the stored map colour mode and theme name to the UI by forwarding each call to one of
 * two repositories, passing the Application as the context. The nested factory holds one set of
 * repositories and hands the same instances to every view model it builds, so all of them read and
 * write the same stored state.
 */
package ui.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.report.MapColorModeRepository;
import app.report.ThemeRepository;
import app.route.planner.MapColorMode;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MapModeViewModel extends AndroidViewModel {

    @NotNull
    private final MapColorModeRepository repository;

    @NotNull
    private final ThemeRepository themeRepository;

    /**
     * Each dependency is checked for null before being stored, and the repositories are never
     * replaced afterwards.
     */
    public MapModeViewModel(@NotNull Application application,
            @NotNull MapColorModeRepository repository,
            @NotNull ThemeRepository themeRepository) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(themeRepository, "themeRepository");
        this.repository = repository;
        this.themeRepository = themeRepository;
    }

    @NotNull
    public final String getThemeName() {
        return themeRepository.getThemeName(getApplication());
    }

    @NotNull
    public final MapColorMode getMode() {
        return repository.getMode(getApplication());
    }

    /**
     * Delegates the reset to the repository, so getMode afterwards returns whatever the repository
     * treats as its reset value.
     */
    public final void resetMode() {
        repository.resetMode(getApplication());
    }

    /**
     * A null mode is rejected before the repository is touched, so nothing is written on bad
     * input.
     */
    public final void setMode(@NotNull MapColorMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        repository.setMode(getApplication(), mode);
    }

    public static final class MapModeViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        @NotNull
        private final Application application;

        @NotNull
        private final MapColorModeRepository repository;

        @NotNull
        private final ThemeRepository themeRepository;

        public MapModeViewModelFactory(@NotNull Application application, @NotNull MapColorModeRepository repository, @NotNull ThemeRepository themeRepository) {
            super(application);
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(repository, "repository");
            Intrinsics.checkNotNullParameter(themeRepository, "themeRepository");
            this.application = application;
            this.repository = repository;
            this.themeRepository = themeRepository;
        }

        @NotNull
        @Override
        public ViewModel create(@NotNull Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            return new MapModeViewModel(application, repository, themeRepository);
        }
    }
}
