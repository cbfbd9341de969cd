package app.di;

import android.app.Application;

import dagger.internal.Factory;

import app.inject.ProvisionChecks;

public abstract class ApplicationFactory implements Factory<Application> {
    public static Application provideApplication(ContextModule instance) {
        // The module's value goes through ProvisionChecks.checkProvided before the cast and before
        // it is handed out.
        return (Application) ProvisionChecks.checkProvided(instance.getApplication());
    }
}
