/*
 * Lets the UI list themes, read and change the selected theme index, and reset or select the map
 * colour mode. Theme calls go to ThemeRepository and colour calls to MapColorModeRepository; all
 * except getThemes and setMapColorMode pass the Application as context. The nested factory shares
 * one pair of repositories with every view model it creates.
 */
package ui.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.report.MapColorModeRepository;
import app.report.ThemeRepository;
import app.route.planner.MapColorMode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeViewModel extends AndroidViewModel {

    @NotNull
    private final ThemeRepository themeRepository;

    @NotNull
    private final MapColorModeRepository mapColorModeRepository;

    public ThemeViewModel(
            @NotNull Application application,
            @NotNull ThemeRepository themeRepository,
            @NotNull MapColorModeRepository mapColorModeRepository
    ) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(themeRepository, "themeRepository");
        Intrinsics.checkNotNullParameter(mapColorModeRepository, "mapColorModeRepository");
        this.themeRepository = themeRepository;
        this.mapColorModeRepository = mapColorModeRepository;
    }

    @NotNull
    public final List getThemes() {
        return ArraysKt.toList(themeRepository.getThemes());
    }

    public final int getThemeIndex() {
        return themeRepository.getThemeIndex(getApplication());
    }

    /**
     * Asks the repository to refresh its mode using the Application context; the resulting mode is
     * decided by the repository.
     */
    public final void resetMapColorMode() {
        mapColorModeRepository.refreshMode(getApplication());
    }

    /**
     * Unlike the reset, selection passes no context, and a null type is rejected before the
     * repository is called.
     */
    public final void setMapColorMode(@NotNull MapColorMode type) {
        Intrinsics.checkNotNullParameter(type, "type");
        mapColorModeRepository.selectMode(type);
    }

    /**
     * The index is passed on unchecked, so any range rule belongs to the repository.
     */
    public final void setThemeIndex(int themeIndex) {
        themeRepository.setThemeIndex(getApplication(), themeIndex);
    }

    public static final class ThemeViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        @NotNull
        private final Application application;

        @NotNull
        private final ThemeRepository repository;

        @NotNull
        private final MapColorModeRepository mapColorModeRepository;

        public ThemeViewModelFactory(
                @NotNull Application application,
                @NotNull ThemeRepository repository,
                @NotNull MapColorModeRepository mapColorModeRepository
        ) {
            super(application);
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(repository, "repository");
            Intrinsics.checkNotNullParameter(mapColorModeRepository, "mapColorModeRepository");
            this.application = application;
            this.repository = repository;
            this.mapColorModeRepository = mapColorModeRepository;
        }

        @NotNull
        @Override
        public ViewModel create(@NotNull Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            return new ThemeViewModel(application, repository, mapColorModeRepository);
        }
    }
}
