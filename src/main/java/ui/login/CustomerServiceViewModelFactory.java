package ui.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CustomerServiceViewModelFactory implements Factory {
    public static String getViewModelName() {
        // The result of Preconditions.checkNotNullFromProvides is cast to String, so a non-String value throws
        // ClassCastException here.
        return (String) Preconditions.checkNotNullFromProvides(CustomerServiceViewModelNames.getViewModelName());
    }
}
