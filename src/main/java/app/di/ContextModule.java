/*
 * Keeps the Context it was built with and hands it out either unchanged or as its Application,
 * resolved through Hilt's Contexts helper.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

public final class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    Application getApplication() {
        return Contexts.getApplication(context);
    }

    Context getContext() {
        return context;
    }
}
