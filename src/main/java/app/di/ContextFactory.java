package app.di;

import android.content.Context;

import dagger.internal.Factory;

import app.inject.ProvisionChecks;

public abstract class ContextFactory implements Factory<Context> {
    public static Context provideContext(ContextModule instance) {
        // The module's context goes through ProvisionChecks.checkProvided before it is handed out.
        return (Context) ProvisionChecks.checkProvided(instance.getContext());
    }
}
