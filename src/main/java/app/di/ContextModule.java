package app.di;

import android.app.Application;
import android.content.Context;

import app.context.ContextUtils;

public final class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    /**
     * Derived from the held context on every call and never cached.
     */
    Application getApplication() {
        return ContextUtils.getApplication(context);
    }

    Context getContext() {
        return context;
    }
}
