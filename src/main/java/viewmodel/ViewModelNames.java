package viewmodel;

/**
 * Returns a fixed, fully qualified class name that ViewModelClassProvider passes to Preconditions.checkNotNullFromProvides.
 */
public abstract class ViewModelNames {
    public static String viewModelClassName() {
        return "com.altavo.navigation.ui.esg.EsgBelraTorViewModel";
    }
}
