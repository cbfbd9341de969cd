package app.di;

import android.app.Application;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class ApplicationFactory implements Factory<Application> {
    public static Application provideApplication(ContextModule instance) {
        // The module's value goes through Preconditions.checkNotNullFromProvides before the cast and before
        // it is handed out.
        return (Application) Preconditions.checkNotNullFromProvides(instance.getApplication());
    }
}
