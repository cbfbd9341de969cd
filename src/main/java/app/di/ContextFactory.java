package app.di;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class ContextFactory implements Factory<Context> {
    public static Context provideContext(ContextModule instance) {
        // The module's context goes through Preconditions.checkNotNullFromProvides before it is handed out.
        return (Context) Preconditions.checkNotNullFromProvides(instance.getContext());
    }
}
