/*
 * Returns one fixed, fully qualified view model class name.
 */
package ui.login;

public abstract class CustomerServiceViewModelNames {
    public static String getViewModelName() {
        return "com.tortafen.ui.settings.viewmodel.CustomerServiceViewModel";
    }
}
