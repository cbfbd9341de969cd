package app.navi.util;

import androidx.lifecycle.AndroidViewModel;

import com.tortafen.MyApplication;

import rb.Intrinsics;

public abstract class AppExtKt {
    /**
     * Casts without checking, so an Application that is not MyApplication throws
     * ClassCastException.
     */
    public static final MyApplication getMyApplication(AndroidViewModel viewModel) {
        Intrinsics.g(viewModel, "<this>");
        android.app.Application application = viewModel.getApplication();
        return (MyApplication) application;
    }
}
