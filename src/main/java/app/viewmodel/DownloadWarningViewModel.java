/*
 * Holds one warning string drawn at random from the download_warning_info string array resource,
 * and can draw a new one on request. The Factory passes the application to the constructor. The
 * field initializer makes the first pick, getWarningText reads the current text, and
 * refreshWarningText replaces it. Both picks go through pickRandomWarning.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;

import app.res.R;

import com.tortafen.MyApplication;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;


public final class DownloadWarningViewModel extends AndroidViewModel {
    /**
     * Picked during construction. Field initializers run after super(application), so getApplication() already
     * returns the application.
     */
    @NotNull
    private String warningText = pickRandomWarning();

    /**
     * create checks modelClass only for null and returns a new DownloadWarningViewModel cast to T,
     * whatever class was asked for.
     */
    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        @NotNull
        private final Application application;

        public Factory(@NotNull Application application) {
            super(application);
            Intrinsics.checkNotNullParameter(application, "application");
            this.application = application;
        }

        @NotNull
        public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            return (T) new DownloadWarningViewModel(this.application);
        }
    }

    public DownloadWarningViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Reads the array again from the application's resources on every call. An empty array makes
     * nextInt throw. Two calls in the same millisecond share a seed, so they return the same
     * entry.
     */
    private final String pickRandomWarning() {
        String[] stringArray = ((MyApplication) getApplication()).getResources().getStringArray(R.array.download_warning_info);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getApplication<MyApplica\u2026ay.download_warning_info)");
        // The index comes from a Random seeded with the current time and is used directly into the
        // array, so it must be below stringArray.length.
        int randIndex = kotlin.random.RandomKt.Random(System.currentTimeMillis()).nextInt(stringArray.length);
        String item = stringArray[randIndex];
        Intrinsics.checkNotNullExpressionValue(item, "items[randIndex]");
        return item;
    }

    @NotNull
    public final String getWarningText() {
        return this.warningText;
    }

    public final void refreshWarningText() {
        this.warningText = pickRandomWarning();
    }
}
