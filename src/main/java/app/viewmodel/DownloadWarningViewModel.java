package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.b_2;
import androidx.lifecycle.r0_2;

import app.res.R;

import com.tortafen.MyApplication;

import org.jetbrains.annotations.NotNull;

import rb.q_2;

public final class DownloadWarningViewModel extends b_2 {
    /**
     * Picked during construction. Field initializers run after super(application), so n() already
     * returns the application.
     */
    @NotNull
    private String warningText = pickRandomWarning();

    public static final class Factory extends ViewModelProvider.a_2 {
        @NotNull
        private final Application application;

        public Factory(@NotNull Application application) {
            super(application);
            q_2.g(application, "application");
            this.application = application;
        }

        @NotNull
        public r0_2 b(@NotNull Class modelClass) {
            q_2.g(modelClass, "modelClass");
            return new DownloadWarningViewModel(this.application);
        }
    }

    public DownloadWarningViewModel(@NotNull Application application) {
        super(application);
        q_2.g(application, "application");
    }

    private final String pickRandomWarning() {
        String[] stringArray = ((MyApplication) n()).getResources().getStringArray(R.array.download_warning_info);
        q_2.f(stringArray, "getApplication<MyApplica\u2026ay.download_warning_info)");
        // The index comes from ub.d_2.a built on the current time and is used directly into the
        // array, so it must be below stringArray.length.
        int randIndex = ub.d_2.a(System.currentTimeMillis()).d(stringArray.length);
        String item = stringArray[randIndex];
        q_2.f(item, "items[randIndex]");
        return item;
    }

    @NotNull
    public final String getWarningText() {
        return this.warningText;
    }

    /**
     * Draws again, so it may return the same text as before.
     */
    public final void refreshWarningText() {
        this.warningText = pickRandomWarning();
    }
}
