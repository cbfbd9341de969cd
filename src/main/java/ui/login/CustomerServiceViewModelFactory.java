package ui.login;

import dagger.internal.Factory;

public abstract class CustomerServiceViewModelFactory implements Factory {
    public static String getViewModelName() {
        // The result of ka.b_2.d is cast to String, so a non-String value throws
        // ClassCastException here.
        return (String) ka.b_2.d(CustomerServiceViewModelNames.getViewModelName());
    }
}
