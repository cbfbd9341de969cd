/*
 * Supplies the customer service view model's class name through Dagger, failing on null.
 */
package ui.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CustomerServiceViewModelFactory implements Factory {
    public static String getViewModelName() {
        return Preconditions.checkNotNullFromProvides(CustomerServiceViewModelNames.getViewModelName());
    }
}
