/*
 * Gives an AndroidViewModel access to the app-specific MyApplication by casting its Application.
 */
package app.navi.util;

import androidx.lifecycle.AndroidViewModel;

import com.tortafen.MyApplication;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppExtKt {
    public static final MyApplication getMyApplication(AndroidViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        android.app.Application application = viewModel.getApplication();
        // Unchecked cast: it throws ClassCastException if the app runs with another Application
        // class.
        return (MyApplication) application;
    }
}
